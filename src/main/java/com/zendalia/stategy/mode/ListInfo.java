/*
 * Public-field holder for one page of a category list, whose rows reuse the home page's HjItemInfo
 * type.
 */
package com.zendalia.stategy.mode;

import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;

import java.util.ArrayList;

/**
 * 
 * 分类文章列表的一页数据
 */

public class ListInfo {

	public int has_more;// 是否还有更多数据
	public int list_style;// 显示方式
	public ArrayList<HjItemInfo> list;// 列表
}
