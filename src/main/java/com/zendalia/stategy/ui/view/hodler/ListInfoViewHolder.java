/*
 * Renders a titled list of five info rows, each with an icon, a title and an update time, plus a
 * more link. initView collects the five row views in listIds order and registers this holder for
 * their clicks. setData fills the rows from the first five items. A click maps the row's index to
 * the same index in the stored list and reports it, and the more link is handled by
 * ListTitleClickListener.
 */
package com.zendalia.stategy.ui.view.hodler;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.AppHelper;
import com.zendalia.stategy.common.DateUtils;
import com.zendalia.stategy.mode.HomepagInfo;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.zendalia.stategy.ui.fragment.MultiStatePagerLayout.PageState;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.ArrayList;
import java.util.List;

public class ListInfoViewHolder extends BaseViewHolder implements
        OnClickListener {
    @ViewInject(R.id.custom_font_tv_lists_title)
    private TextView lists_title;
    @ViewInject(R.id.ll_list_infos)
    private LinearLayout ll_lists;
    @ViewInject(R.id.home_list_title_more)
    private TextView titleMore;
    private View rootView;
    /**
     * The loop in setData assumes this array has five ids.
     */
    private final int listIds[] = new int[] {
            R.id.layout_home_list_info_1, R.id.layout_home_list_info_2,
            R.id.layout_home_list_info_3, R.id.layout_home_list_info_4,
            R.id.layout_home_list_info_5 };
    private ArrayList<View> itemViews;
    private OnListInfoViewClickListener li;
    private List<HjItemInfo> data;
    /**
     * The shared Universal Image Loader instance; it has to be initialized with a configuration
     * before displayImage is called.
     */
    private ImageLoader imageLoader;

    public ListInfoViewHolder(OnListInfoViewClickListener li) {
        this.li = li;
        imageLoader = ImageLoader.getInstance();
        initView();
    }

    private void initView() {
        itemViews = new ArrayList<View>();
        rootView = AppHelper.inflate(R.layout.view_home_list_info);
        ViewUtils.inject(this, rootView);
        for (int i = 0; i < listIds.length; i++) {
            View item = ll_lists.findViewById(listIds[i]);
            item.setOnClickListener(this);
            itemViews.add(item);
        }
        titleMore.setOnClickListener(new ListTitleClickListener(this));
    }

    public View setData(List<HomepagInfo.HjItemInfo> data) {
        PageState state = checkData(data);
        if (!state.equals(PageState.STATE_SUCCESS)) {
            return rootView;
        }
        // Fewer items than rows leaves the rows and the stored data as they were, so a click
        // opens the item its row shows.
        if (itemViews.size() > data.size()) {
            return rootView;
        }
        this.data = data;

        // With seven items, only indices 0 to 4 are shown. The extra items are stored but never
        // displayed or reachable by a click.
        for (int i = 0; i < 5; i++) {
            View item = itemViews.get(i);
            View view = item.findViewById(R.id.lv_bottom_line);
            // Only the last row, index 4, hides its bottom divider.
            view.setVisibility((i == 4) ? View.GONE : View.VISIBLE);

            ImageView icon = item
                    .findViewById(R.id.iv_home_list_info_icon);
            TextView title = item
                    .findViewById(R.id.tv_home_list_info_title);
            TextView content = item
                    .findViewById(R.id.tv_home_list_info_content);
            HjItemInfo info = data.get(i);
            // An empty URL leaves the icon as it was, so a row may keep the image it showed
            // before.
            if (!TextUtils.isEmpty(info.image_url)) {
                imageLoader.displayImage(info.image_url, icon);
            }
            title.setText(info.title);
            // ctime is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic, so
            // the product does not overflow int.
            content.setText("更新时间："
                    + DateUtils.formatTime(
                            info.ctime * 1000L, "yyyy-MM-dd"));

        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Clicks from views that are not rows are ignored. A row's index, 0 to 4, is then used
        // directly as data.get(index).
        if (!itemViews.contains(v))
            return;
        if (data == null || data.isEmpty())
            return;
        int position = itemViews.indexOf(v);
        HomepagInfo.HjItemInfo info = data.get(position);
        if (info != null)
            li.OnListInfoViewClick(position, info);

    }

    public interface OnListInfoViewClickListener {
        public void OnListInfoViewClick(int position, HjItemInfo info);
    }
}
