/*
 * Opens ReplacFragmentActivity from the current activity, with the list-more page id as an extra,
 * then replaces the default transition with a fade.
 */
package com.zendalia.stategy.ui.view.hodler;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zendalia.stategy.ui.activity.BaseActivity;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;

/**
 * 列表标题“更多”点击监听
 */
class ListTitleClickListener implements OnClickListener {
    final ListInfoViewHolder holder;

    ListTitleClickListener(ListInfoViewHolder listInfoViewHolder) {
        this.holder = listInfoViewHolder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(BaseActivity.getCurrent(),
                ReplacFragmentActivity.class);
        // The "postion" key tells ReplacFragmentActivity which fragment to show.
        intent.putExtra("postion", FragmentFactory.PAGE_LIST_MORE);
        // overridePendingTransition has to come right after startActivity for the fade to apply to
        // this launch.
        BaseActivity.getCurrent().startActivity(intent);
        BaseActivity.getCurrent().overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
