/*
 * Home page data: carousel items, a map of operation slots keyed by string, and hot articles, each
 * held as an HjItemInfo. The two lists and the map start empty rather than null.
 */
package com.zendalia.stategy.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 首页数据
 */

public class HomepagInfo {

    public ArrayList<HjItemInfo> carousels = new ArrayList<HjItemInfo>();// 轮播图列表
    public HashMap<String, HjItemInfo> buttons = new HashMap<String, HjItemInfo>();// 运营位
    public ArrayList<HjItemInfo> hot_article = new ArrayList<HjItemInfo>();

    /**
     * A static nested class, so serializing an item writes no enclosing HomepagInfo.
     */
    public static class HjItemInfo implements Serializable{

        /**
         * 运营配置数据
         */
        public static final int TYPE_LIST = 1;
        public static final int TYPE_LIST_ONLY_ICON = 2;
        public static final int TYPE_DETAILS = 3;
        public String is_url;
        public String url;// 点击后，要跳转的页面的 url，如果有的话
        public int list_style;// 显示方式
        public String image_url;// for picture show
        public String title;
        /**
         * -1 until a position is set, so an unset item is distinguishable from position 0.
         */
        public int type_position = -1;//条目位置信息
        public long ctime;
        public String detail_id;// 详情id
        public String apk_type_id; // apk 分类id
        /**
         * 0 unless set.
         */
        public int is_list = 0;
        /**
         * Null unless set.
         */
        public ArrayList<String> tags;

        /**
         * The output is labelled HjClickInfo and omits type_position.
         */
        @Override
        public String toString() {
            return "HjClickInfo [is_list=" + is_list + ", tags=" + tags
                    + ", image_url=" + image_url + ", detail_id=" + detail_id
                    + ", apk_type_id=" + apk_type_id + ", title=" + title
                    + ", ctime=" + ctime + ", is_url=" + is_url + ", url=" + url
                    + ", list_style=" + list_style + "]";
        }

    }
}
