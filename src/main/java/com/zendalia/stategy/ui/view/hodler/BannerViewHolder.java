/*
 * Drives an auto-scrolling, endlessly looping image banner with a page indicator. setData checks
 * the list, restarts autoplay and reuses a single adapter. The adapter reports Integer.MAX_VALUE
 * pages, maps each position onto the list with position % size, and recycles ImageViews through a
 * cache. AutoPlayRunnable advances one page per interval through AppHelper.postDelayed and pauses
 * while the pager is touched. Page changes move the indicator, and a tap on any image reports the
 * item at the current position to the listener.
 */
package com.zendalia.stategy.ui.view.hodler;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.zendalia.stategy.common.AppHelper;
import com.zendalia.stategy.common.DisplayOptions;
import com.zendalia.stategy.mode.HomepagInfo;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.zendalia.stategy.ui.fragment.MultiStatePagerLayout.PageState;
import com.zendalia.stategy.ui.view.IndicatorView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends BaseViewHolder implements
        OnPageChangeListener, OnClickListener {
    /**
     * Auto-play delay in milliseconds: 5 * 1000 = 5000, so five seconds between page turns.
     */
    private static final int INTERVAL_TIME = 5 * 1000;
    @ViewInject(R.id.banner_pv)
    private ViewPager mViewPager;
    @ViewInject(R.id.banner_indicator)
    private IndicatorView mIndicator;
    private View rootView;
    private BannerPagerAdapter mAdaper;
    private ArrayList<HjItemInfo> data;
    /**
     * Views removed by destroyItem wait here and are taken back by instantiateItem, so scrolling
     * reuses views instead of creating one per page.
     */
    private List<ImageView> mViewCache = new ArrayList<ImageView>();
    private OnBannerViewClickListener li;
    AutoPlayRunnable mAutoPlayRunnable;

    public BannerViewHolder(OnBannerViewClickListener li) {
        this.li = li;
        initBanner();
    }

    /**
     * 初始化
     */
    public void initBanner() {
        rootView = AppHelper.inflate(R.layout.view_banner_layout);
        ViewUtils.inject(this, rootView);
        mViewPager.setOnPageChangeListener(this);
        mAutoPlayRunnable = new AutoPlayRunnable();

        // Touching pauses auto-play and lifting (or a cancel) resumes it. Returning false leaves
        // the ViewPager's own swipe handling intact.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                // 按下
                case MotionEvent.ACTION_DOWN:
                    mAutoPlayRunnable.stop();

                    break;
                // 移动
                case MotionEvent.ACTION_MOVE:
                    break;
                // 松开, or a parent takes the gesture over
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mAutoPlayRunnable.start();
                    break;
                }

                return false;
            }
        });

        mIndicator.setInterval(5);
        mIndicator.setIndicatorDrawable(AppHelper
                .getDrawable(R.drawable.banner_dot_selector));
    }

    /**
     * 设置数据
     */
    public View setData(ArrayList<HjItemInfo> data) {
        // A null or empty list leaves the banner showing what it had, with autoplay unchanged.
        PageState state = checkData(data);
        if (!state.equals(PageState.STATE_SUCCESS)) {
            return rootView;
        }
        // Stopping first clears the running flag, so start() below posts a fresh full interval
        // instead of returning early.
        mAutoPlayRunnable.stop();
        this.data = data;
        mIndicator.setCount(data.size());
        // The adapter is created once. Later data sets reuse it and notify the change, which
        // rebuilds the pages of earlier data; the indicator follows the page the pager stays on.
        if (mAdaper == null) {
            mAdaper = new BannerPagerAdapter();
            mViewPager.setAdapter(mAdaper);
        } else {
            mAdaper.notifyDataSetChanged();
        }
        // With the pager at item 7 and 3 items, the indicator shows dot 7 % 3 = 1.
        mIndicator.setSelection(mViewPager.getCurrentItem() % data.size());
        mAutoPlayRunnable.start();
        return rootView;
    }

    /**
     * A self-reposting timer. The running flag makes start and stop idempotent, and it makes a run
     * that was already queued do nothing after stop.
     */
    class AutoPlayRunnable implements Runnable {
        private int interval = INTERVAL_TIME;
        private boolean running = false;

        public void start() {
            if (!running) {
                running = true;
                // Clearing before posting keeps at most one pending callback for this runnable.
                AppHelper.removeCallbacks(this);
                AppHelper.postDelayed(this, interval);
            }
        }

        public void stop() {
            if (running) {
                AppHelper.removeCallbacks(this);
                running = false;
            }
        }

        @Override
        public void run() {
            if (running) {
                AppHelper.removeCallbacks(this);
                // The index is not wrapped because the adapter's count is Integer.MAX_VALUE; the
                // modulo in the adapter and indicator turns it back into a list index.
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next, true);
                AppHelper.postDelayed(this, interval);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator on the list index of the new page. For example, page 10 of a 4-item
        // list lights dot 2.
        mIndicator.setSelection(position % data.size());
    }

    // 适配器
    class BannerPagerAdapter extends PagerAdapter {
        private static final String TAG = "MyBannerAdaper";

        @Override
        public int getCount() {
            // A near-unbounded count lets both the user and autoplay keep moving forward, with
            // every position mapped back onto the data.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = null;
            // A cached view is reused when one exists. Only new views get the click listener and
            // FIT_XY scaling, and cached views already carry both.
            if (mViewCache.size() > 0) {
                view = mViewCache.remove(0);
            } else {
                view = new ImageView(AppHelper.getContext());
                view.setOnClickListener(BannerViewHolder.this);
                view.setScaleType(ScaleType.FIT_XY);
            }
            int index = position % data.size();
            DisplayOptions.displayImage(data.get(index).image_url, view);
            // Tagging with the list object lets getItemPosition tell pages built from the current
            // data from ones built from an earlier list.
            view.setTag(data);
            container.addView(view, 0);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // A page built from earlier data is rebuilt, so new data replaces the images it shows.
            return ((View) object).getTag() == data ? POSITION_UNCHANGED : POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity is the match.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object o) {
            if (o instanceof ImageView) {
                ImageView view = (ImageView) o;
                container.removeView(view);
                // The removed view goes back into the cache for the next instantiateItem.
                mViewCache.add(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped view is not used. The item comes from the pager's current position; for
        // example, item 8 of a 3-item list gives index 2.
        if (data != null && !data.isEmpty())
            li.OnBannerViewClick(data.get(mViewPager.getCurrentItem()
                    % data.size()));
    }

    /**
     * 点击后数据跳转
     */
    public interface OnBannerViewClickListener {
        public void OnBannerViewClick(HomepagInfo.HjItemInfo info);
    }
}
