/*
 * Starts the slide-out of one row when its cancel control is tapped. The deletion itself happens
 * in the animation's end listener.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.zendalia.stategy.mode.HjSaveArticleInfo;

class CollectCancelListener implements OnClickListener {
	final CollectAdapter adapter;
	final View itemView;
	final HjSaveArticleInfo article;
	final int position;

	CollectCancelListener(CollectAdapter adapter, View itemView,
			HjSaveArticleInfo article, int position) {
		this.adapter = adapter;
		this.itemView = itemView;
		this.article = article;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// A fresh animation comes first, so attaching this row's listener does not replace the
		// listener of a row that is still sliding.
		adapter.initAnimation();
		itemView.startAnimation(adapter.deleteAnimation);
		adapter.deleteAnimation.setAnimationListener(adapter.new CollectAnimationListener(article, position));
	}
}
