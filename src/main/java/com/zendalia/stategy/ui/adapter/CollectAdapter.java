/*
 * Lists saved articles, each with its title, a formatted time and a cancel control. Tapping a row
 * opens the article through CollectDetailListener. Tapping cancel makes CollectCancelListener
 * rebuild deleteAnimation and slide the row out. CollectAnimationListener then deletes the record,
 * drops it from the list and refreshes. The list is the instance passed in, so removals also
 * change the caller's list, and the fragment is told to show its empty state once nothing remains.
 */
package com.zendalia.stategy.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.stategy.db.CollectManager;
import com.zendalia.stategy.common.DateUtils;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.ui.fragment.CollectFragment;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.ArrayList;

public class CollectAdapter extends BaseAdapter {

	Activity activity;
	private ArrayList<HjSaveArticleInfo> articles;
	private CollectFragment fragment;
	TranslateAnimation deleteAnimation;

	public CollectAdapter(Activity activity, ArrayList<HjSaveArticleInfo> collects, CollectFragment fragment) {
		this.activity = activity;
		this.articles = collects;
		this.fragment = fragment;
		initAnimation();
	}

	/** A new animation each time, so every row that is cancelled gets its own end listener. */
	void initAnimation() {
		// Moves the row from its own place to one full width to the left, with no vertical change.
		deleteAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		deleteAnimation.setDuration(500);
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		if (convertView == null) {
			view = View.inflate(activity, R.layout.fragment_collect_item, null);
		} else {
			view = convertView;
		}
		CollectHolder holder = CollectHolder.from(view);
		final HjSaveArticleInfo article = articles.get(position);
		holder.titleView.setText(article.getArticleName());

		String formatTime = DateUtils.formatTime(article.getCtime(), "yyyy-MM-dd HH:mm");
		// Marks the article with source "103" on every bind, before CollectDetailListener passes
		// it to the detail page.
		article.setFrom("103");
		holder.timeView.setText(formatTime);

		// Listeners are created on each bind, so a reused row acts on the article now at this
		// position.
		holder.cancelView.setOnClickListener(new CollectCancelListener(this, view, article, position));
		holder.layout.setOnClickListener(new CollectDetailListener(this, article));
		return view;
	}

	class CollectAnimationListener implements AnimationListener {

		private int position;
		private HjSaveArticleInfo article;

		public CollectAnimationListener(HjSaveArticleInfo article, int position) {
			this.position = position;
			this.article = article;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Runs only after the slide has finished. The record is deleted by id, the same object
			// is removed from the list, the manager is closed and the list redrawn. The empty
			// check must come after the removal.
			CollectManager.getInstance(MyApplication.getContext()).delete(article.getId());
			articles.remove(article);
			CollectManager.getInstance(activity).close();
			notifyDataSetChanged();
			if (articles.size() == 0) {
				fragment.showEmpty();
			}
		}
	}

	static class CollectHolder {

		LinearLayout layout;
		TextView titleView, timeView, cancelView;

		public CollectHolder(View view) {
			layout = view.findViewById(R.id.ll_collect_layout);
			titleView = view.findViewById(R.id.tv_collect_title);
			timeView = view.findViewById(R.id.tv_collect_time);
			cancelView = view.findViewById(R.id.tv_collect_cancel);
		}

		/**
		 * Caches the holder in the view's tag, so the four lookups run once per inflated row.
		 */
		public static CollectHolder from(View view) {
			CollectHolder holder = (CollectHolder) view.getTag();
			if (holder == null) {
				holder = new CollectHolder(view);
				view.setTag(holder);
			}
			return holder;
		}

	}

}
