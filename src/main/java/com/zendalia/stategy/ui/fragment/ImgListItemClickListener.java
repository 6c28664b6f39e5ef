/*
 * Opens the detail screen for a tapped image in ImgListFragment. It copies the image's title,
 * detail id and ctime from the fragment's images list into a new HjSaveArticleInfo, sets is_url to
 * "0" and from to "101", passes it as the "info" extra and starts DetailActivity.
 */
package com.zendalia.stategy.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.ui.activity.DetailActivity;

class ImgListItemClickListener implements AdapterView.OnItemClickListener {

    final ImgListFragment imgListFragment;

    ImgListItemClickListener(ImgListFragment fragment) {
        this.imgListFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(imgListFragment.getActivity(), DetailActivity.class);
        HjSaveArticleInfo item = new HjSaveArticleInfo();
        // The tapped position indexes images directly, so it must match the adapter order.
        item.setPageName(imgListFragment.images.get(position).getTitle());
        item.setArticleName(imgListFragment.images.get(position).getTitle());
        item.setId(imgListFragment.images.get(position).getDetail_id());
        item.setIs_url("0");
        item.setFrom("101");
        item.setCtime(imgListFragment.images.get(position).getCtime());
        intent.putExtra("info", item);
        imgListFragment.getActivity().startActivity(intent);
        // The transition override comes after startActivity so the fade applies to this launch.
        imgListFragment.getActivity().overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
