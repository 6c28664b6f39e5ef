/*
 * Shows games two to a row and downloads a game's APK when its cell is tapped. getView fills a row
 * only when it first builds it, then keeps it in the static viewCache. RecommendClickListener
 * checks the network, then either calls startDownload on Wi-Fi or asks first through
 * showWifiDialog. startDownload hands progress to RecommendDownloadCallback and gives the close
 * icon a RecommendDownloadClickListener, which opens the confirmDownload dialog. The static lists
 * are shared by every instance and by the callbacks.
 */
package com.zendalia.stategy.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.AppHelper;
import com.zendalia.stategy.common.DisplayOptions;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.ApkDownloadHelper;
import com.zendalia.stategy.mode.GameInfoBean;
import com.zendalia.stategy.ui.activity.BaseActivity;
import com.zendalia.stategy.ui.view.dialog.WifeDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.game.SSGame.gl.wx.R;

import java.io.File;
import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {

	Logger logger = Logger.getLogger("Game_RecommendAdapter");
	private HttpUtils httpUtils;
	/**
	 * Keyed by row position and static, so a row built once is returned for that position by every
	 * instance. convertView is never used.
	 */
	public static SparseArray<View> viewCache = new SparseArray<View>();
	private ArrayList<GameInfoBean> games = new ArrayList<GameInfoBean>();
	/**
	 * Names of games whose download has started and not yet succeeded or failed. A name in this
	 * list stops a second Wi-Fi start from RecommendClickListener.
	 */
	public static ArrayList<String> downloadingNames = new ArrayList<String>();
	/**
	 * Target files of started downloads, removed on success. clearDownloads deletes whatever is
	 * still listed.
	 */
	static ArrayList<File> unfinishedFiles = new ArrayList<File>();
	boolean allowDownload = true;
	boolean firstLoaded = true;

	public RecommendAdapter(ArrayList<GameInfoBean> games) {
		this.games = games;
		logger.debug("adapter集合长度 = " + this.games.size());
		// One client serves all downloads of this adapter, with a fixed browser User-Agent and a
		// pool of five request threads.
		httpUtils = new HttpUtils("Mozilla/5.0 (Windows NT 6.1; rv:6.0.2) Gecko/20100101 Firefox/6.0.2");
		httpUtils.configRequestThreadPoolSize(5);
	}

	@Override
	public int getCount() {
		int count;
		// Rows needed at two games each, rounded up: 5 games give 5 / 2 + 1 = 3 rows, and 4 games
		// give 2.
		if (games.size() % 2 > 0) {
			count = games.size() / 2 + 1;
		} else {
			count = games.size() / 2;
		}
		return count;

	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewCache.get(position);
		if (view == null) {
			view = AppHelper.inflate(R.layout.fragment_game_recommend);
			viewCache.put(position, view);
			logger.debug("没赋值时position = " + position);
			RecommendHolder holder = RecommendHolder.from(view);
			// getCount的位置数与条目数不一致
			if (position != 0 && position < games.size() - 1) {
				position = 2 * position;
			}
			GameInfoBean game1 = games.get(position);
			ImageLoader.getInstance().displayImage(game1.getIcon(), holder.icon1, DisplayOptions.DEFAULT_OPTIONS);
			holder.nameView1.setText(game1.getName());
			holder.typeView1.setText(game1.getType() + " " + game1.getSize() + "M");
			holder.gameLayout1.setOnClickListener(new RecommendClickListener(holder, game1));
			logger.debug("设置第一个信息时的position " + position);
			// The second cell is filled only when this game is not the last. With 5 games, row 2
			// shows game 4 alone.
			if (position != games.size() - 1) {
				holder.gameLayout2.setVisibility(View.VISIBLE);
				GameInfoBean game2 = games.get(position + 1);
				ImageLoader.getInstance().displayImage(game2.getIcon(), holder.icon2, DisplayOptions.DEFAULT_OPTIONS);
				holder.nameView2.setText(game2.getName());
				holder.typeView2.setText(game2.getType() + " " + game2.getSize() + "M");
				holder.gameLayout2.setOnClickListener(new RecommendClickListener(holder, game2));
				logger.debug("设置第二个信息时的position " + position);
			}

		}
		return view;
	}

	/**
	 * 开始下载apk
	 * 
	 * @param game
	 * @param downloadView
	 * @param progressBar
	 * @param position
	 * @param closeView
	 */
	public void startDownload(GameInfoBean game, TextView downloadView, ProgressBar progressBar, int position,
			ImageView closeView) {
		ApkDownloadHelper installer = new ApkDownloadHelper(AppHelper.getContext());
		File file = installer.getApkFile(game.getName());
		// The two true flags are the xUtils autoResume and autoRename options. The target path
		// comes from ApkDownloadHelper using the game name.
		HttpHandler<File> handler = httpUtils.download(game.getDownload_url().trim(), file.getAbsolutePath(), true,
				true, new RecommendDownloadCallback(this, game, downloadView, closeView, progressBar, file, installer));
		// The close icon gets the returned handler, so a later tap can reach this very download
		// through confirmDownload.
		closeView.setOnClickListener(new RecommendDownloadClickListener(this, handler, downloadView, progressBar, closeView, position, game, file));
	}

	/**
	 * 显示提示对话框，确定下载
	 * 
	 * @param handler
	 * @param downloadView
	 * @param progressBar
	 * @param closeView
	 * @param position
	 * @param game
	 * @param file
	 */
	protected void confirmDownload(HttpHandler<File> handler, TextView downloadView, ProgressBar progressBar,
			ImageView closeView, int position, GameInfoBean game, File file) {
		// The dialog is built on BaseActivity.getCurrent(), since the adapter holds no activity.
		// Confirm only dismisses it and leaves the download running. Cancel is given the handler,
		// game, file and views of this download.
		WifeDialog confirmdialog = new WifeDialog(BaseActivity.getCurrent());
		confirmdialog.setTitle(AndroidUtils.getString(R.string.download_hint));
		confirmdialog.setMessage(AndroidUtils.getString(R.string.download_message));
		confirmdialog.setConfrim(new RecommendDialogDismissListener(this, confirmdialog));
		confirmdialog.setCancel(new CancelDownloadListener(this, handler, game, file, downloadView, progressBar, closeView, confirmdialog));
		confirmdialog.show();
	}

	class RecommendClickListener implements OnClickListener {

		private RecommendHolder holder;
		private GameInfoBean game;

		public RecommendClickListener(RecommendHolder holder, GameInfoBean game) {
			this.holder = holder;
			this.game = game;

		}

		@Override
		public void onClick(View v) {
			// The view id tells which cell's text, progress bar and close icon to drive. The 1 or
			// 2 passed as position names the cell, not the row.
			switch (v.getId()) {
			case R.id.rl_gameinfo1:
				if (!AndroidUtils.isNetworkAvailable()) {
					ToastUtils.showNetworkError(AppHelper.getContext());
				} else {
					if (AndroidUtils.isWifiConnected()) {
						if (!downloadingNames.contains(game.getName())) {
							startDownload(game, holder.downloadView1, holder.progressBar1, 1, holder.closeButton1);
						}
					} else {
						// Off Wi-Fi, nothing starts until the user answers the dialog.
						showWifiDialog(game, holder.downloadView1, holder.progressBar1, 1, holder.closeButton1);
					}
				}
				break;
			case R.id.rl_gameinfo2:
				if (!AndroidUtils.isNetworkAvailable()) {
					ToastUtils.showNetworkError(AppHelper.getContext());
				} else {
					if (AndroidUtils.isWifiConnected()) {
						if (!downloadingNames.contains(game.getName())) {
							startDownload(game, holder.downloadView2, holder.progressBar2, 2, holder.closeButton2);
						}
					} else {
						showWifiDialog(game, holder.downloadView2, holder.progressBar2, 2, holder.closeButton2);
					}
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 显示Wifi对话框，确定开始下载
	 * 
	 * @param game
	 * @param downloadView
	 * @param progressBar
	 * @param position
	 * @param closeView
	 */
	public void showWifiDialog(GameInfoBean game, TextView downloadView, ProgressBar progressBar, int position,
			ImageView closeView) {
		WifeDialog wifiDialog = new WifeDialog(BaseActivity.getCurrent());
		wifiDialog.setConfrim(new StartDownloadListener(this, game, downloadView, progressBar, position, closeView, wifiDialog));
		wifiDialog.setCancel(new DismissDialogListener(this, wifiDialog));
		wifiDialog.show();
	}

	/**
	 * 清空为下完成的下载
	 */
	public static void clearDownloads() {
		if (unfinishedFiles != null && unfinishedFiles.size() != 0) {
			// Removing an element shifts the rest left, so i steps back to read the next file at
			// the same index. With [a, b], deleting a leaves [b] and i returns to 0. Null or
			// missing files stay listed.
			for (int i = 0; i < unfinishedFiles.size(); i++) {
				File file = unfinishedFiles.get(i);
				if (file != null && file.exists()) {
					file.delete();
					unfinishedFiles.remove(file);
					i--;
				}
			}
		}
	}

	/**
	 * 条目的容器
	 */
	static class RecommendHolder {
		private LinearLayout itemLayout;
		private RelativeLayout gameLayout1;
		private RelativeLayout gameLayout2;
		private ImageView icon1;
		private ImageView icon2;
		private ImageView closeButton1, closeButton2;
		private TextView nameView1, nameView2;
		private TextView typeView1, typeView2;
		private TextView downloadView1, downloadView2;
		private ProgressBar progressBar1, progressBar2;

		public RecommendHolder(View view) {
			itemLayout = view.findViewById(R.id.ll_game_recommend_item);
			gameLayout1 = view.findViewById(R.id.rl_gameinfo1);
			gameLayout2 = view.findViewById(R.id.rl_gameinfo2);
			icon1 = view.findViewById(R.id.iv_recommed_icon);
			icon2 = view.findViewById(R.id.iv_recommed_icon2);
			closeButton1 = view.findViewById(R.id.iv_recommend_close);
			closeButton2 = view.findViewById(R.id.iv_recommend_close2);
			nameView1 = view.findViewById(R.id.tv_recommend_game_name);
			nameView2 = view.findViewById(R.id.tv_recommend_game_name2);
			typeView1 = view.findViewById(R.id.tv_recommend_game_type);
			typeView2 = view.findViewById(R.id.tv_recommend_game_type2);
			downloadView1 = view.findViewById(R.id.tv_recommend_download);
			downloadView2 = view.findViewById(R.id.tv_recommend_download2);

			progressBar1 = view.findViewById(R.id.pb_recommend_progress);
			progressBar2 = view.findViewById(R.id.pb_recommend_progress2);
		}

		/**
		 * Caches the holder in the view's tag, so the lookups run once per inflated row.
		 */
		public static RecommendHolder from(View view) {
			RecommendHolder holder = (RecommendHolder) view.getTag();
			if (holder == null) {
				holder = new RecommendHolder(view);
				view.setTag(holder);
			}
			return holder;
		}
	}

}
