/*
 * Click handler for the list-more screen's title bar that calls setGameIconEnable on the supplied
 * TitleBar and then finishes the fragment's hosting activity.
 */
package com.zendalia.stategy.ui.fragment;

import android.view.View;

import com.zendalia.stategy.ui.view.hodler.TitleBar;

class ListMoreTitleBarClickListener implements View.OnClickListener {

    final ListMoreFragment listMoreFragment;
    final TitleBar titleBar;

    ListMoreTitleBarClickListener(ListMoreFragment fragment,
                                  TitleBar titleBar) {
        this.listMoreFragment = fragment;
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        titleBar.setGameIconEnable();
        listMoreFragment.getActivity().finish();
    }
}
