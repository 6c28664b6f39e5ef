/*
 * Base activity that keeps static, app-wide track of which subclass instance is in the foreground
 * and which instances are still alive. In onCreate it calls three empty hooks in a fixed order for
 * subclasses to override. Resume puts the activity at the end of a shared list and destroy takes
 * it out, so the last entry is the most recently resumed live activity. Static helpers read that
 * list to finish every activity, finish all but one, or return the top one. exitApp also clears
 * RecommendAdapter's download state first.
 */
package com.zendalia.stategy.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zendalia.stategy.ui.adapter.RecommendAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Set on create and resume and cleared on pause, so it is null between one activity pausing
     * and the next resuming.
     */
    private static BaseActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;

        // Each hook runs only after super.onCreate and always in this order: data, then views,
        // then listeners.
        initData();
        initViews();
        initListeners();
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
        // Moved to the end on every resume, so each activity appears once and destroy removes it.
        activities.remove(this);
        activities.add(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentActivity = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
    }

    /**
     * Ordered by most recent resume, so the tail is the activity that resumed last and has not yet
     * been destroyed.
     */
    private static final List<BaseActivity> activities = new LinkedList<BaseActivity>();

    public static BaseActivity getCurrent() {
        return currentActivity;
    }

    public static void finishAll() {
        List<BaseActivity> list;
        synchronized (activities) {
            // The loop works on a snapshot, so onDestroy removing entries cannot change the list
            // while it is being walked.
            list = new ArrayList<BaseActivity>(activities);
        }
        for (BaseActivity a : list) {
            a.finish();
        }
    }

    public static void finishOthers(BaseActivity a) {
        List<BaseActivity> list;
        synchronized (activities) {
            list = new ArrayList<BaseActivity>(activities);
        }
        for (BaseActivity e : list) {
            if (e != a) {
                e.finish();
            }
        }
    }

    public static boolean hasActivities() {
        return activities.size() > 0;
    }

    public static BaseActivity getTop() {
        List<BaseActivity> list;
        synchronized (activities) {
            list = new ArrayList<BaseActivity>(activities);
        }
        // Returns null when no activity is tracked. Otherwise it returns the last element; for
        // example, after A then B resume, B is returned.
        return list.size() > 0 ? list.get(list.size() - 1) : null;
    }

    public void exitApp() {
    	// Download state is cleared before any activity is asked to finish.
    	RecommendAdapter.clearDownloads();
        finishAll();
    }
}
