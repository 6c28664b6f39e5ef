/*
 * Back-button handler that finishes the ListPageFragment's activity and then sets a fade-in and
 * fade-out transition, which must follow finish to apply to this exit.
 */
package com.zendalia.stategy.ui.fragment;

import android.view.View;

class ListPageBackClickListener implements View.OnClickListener {

    final ListPageFragment listPageFragment;

    ListPageBackClickListener(ListPageFragment fragment) {
        this.listPageFragment = fragment;
    }


    @Override
    public void onClick(View view) {
        listPageFragment.getActivity().finish();
        listPageFragment.getActivity().overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
