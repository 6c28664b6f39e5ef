/*
 * Opens DetailActivity for one saved article, passing it under the "info" key with a fade in and
 * out. AssistItemClickListener uses the same key for article pages.
 */
package com.zendalia.stategy.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.ui.activity.DetailActivity;

class CollectDetailListener implements OnClickListener {
	final CollectAdapter adapter;
	final HjSaveArticleInfo article;

	CollectDetailListener(CollectAdapter adapter, HjSaveArticleInfo article) {
		 this.adapter = adapter;
		 this.article = article;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(
				adapter.activity, DetailActivity.class);
		intent.putExtra("info", article);
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
