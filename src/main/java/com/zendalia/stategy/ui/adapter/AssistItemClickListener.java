/*
 * Handles a tap on an assist grid icon by opening either an article page or a list page for the
 * captured item, started from the adapter's activity with a fade transition.
 */
package com.zendalia.stategy.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.zendalia.stategy.ui.activity.DetailActivity;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;

class AssistItemClickListener implements OnClickListener {
	final AssistAdapter adapter;
	final HjItemInfo item;

	AssistItemClickListener(AssistAdapter adapter, HjItemInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Items without apk_type_id do nothing when tapped.
		if (item != null && item.apk_type_id != null) {
			// An is_list of 0 opens DetailActivity with an HjSaveArticleInfo built from the item
			// and tagged "101". Any other value opens ReplacFragmentActivity.
			if (item.is_list == 0) {
				// 内容详情
				
				HjSaveArticleInfo info = new HjSaveArticleInfo(item.detail_id, item.title, item.ctime,
						item.title, "101", String.valueOf(item.is_url), item.url);
				Intent intent = new Intent(adapter.activity, DetailActivity.class);
				intent.putExtra("info", info);
				adapter.activity.startActivity(intent);
				adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				
				
			} else {
				Intent intent = new Intent(adapter.activity, ReplacFragmentActivity.class);
				intent.putExtra("postion", FragmentFactory.PAGE_LIST_UNCACHED);
				// The item is sent under the string form of PAGE_LIST_UNCACHED, the same value
				// sent as the page selector, so the receiving page must read it with that key.
				intent.putExtra(FragmentFactory.PAGE_LIST_UNCACHED + "", item);
				adapter.activity.startActivity(intent);
				adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	}
}
