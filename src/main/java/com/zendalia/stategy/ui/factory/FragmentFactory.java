/*
 * Turns a page id into a Fragment, building each page once and keeping most instances in a static
 * SparseArray so later requests for the same id return the same object. getFragment(int) chooses
 * between two id-to-class tables by AppConfig.recommendTabEnabled. Both tables read and write the
 * one shared cache, so an id cached through one table is returned unchanged through the other.
 * Arguments reach a fragment only on the call that creates it.
 */
package com.zendalia.stategy.ui.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.zendalia.stategy.common.AppConfig;
import com.zendalia.stategy.ui.fragment.AssistFragment;
import com.zendalia.stategy.ui.fragment.CollectFragment;
import com.zendalia.stategy.ui.fragment.FeedBackFragment;
import com.zendalia.stategy.ui.fragment.GameRecommendFragment;
import com.zendalia.stategy.ui.fragment.HomeFragment;
import com.zendalia.stategy.ui.fragment.ListMoreFragment;
import com.zendalia.stategy.ui.fragment.ListPageFragment;
import com.zendalia.stategy.ui.fragment.MeFragment;

public class FragmentFactory {
    /**
     * No case in either table handles PAGE_NONE, so getFragment(PAGE_NONE) with no arguments
     * returns null.
     */
    public static final int PAGE_NONE =                 0x00;
    public static final int PAGE_HOME =                 0x01;
    public static final int PAGE_GAME_RECOMMEND =       0x02;
    public static final int PAGE_ASSIST =               0X03;
    public static final int PAGE_ME =                   0X04;
    /**
     * Ids 0x10 to 0x16 each get their own cached ListPageFragment, so seven list pages can
     * coexist; PAGE_LIST_MORE (0x17) gets a ListMoreFragment instead.
     */
    public static final int PAGE_LIST_0 =               0x10;
    public static final int PAGE_LIST_1 =               0x11;
    public static final int PAGE_LIST_2 =               0x12;
    public static final int PAGE_LIST_3 =               0x13;
    public static final int PAGE_LIST_4 =               0x14;
    public static final int PAGE_LIST_5 =               0x15;
    public static final int PAGE_LIST_6 =               0x16;
    public static final int PAGE_LIST_MORE =            0x17;
    /**
     * Each request for this id builds a fresh ListPageFragment that is never put in the cache.
     */
    public static final int PAGE_LIST_UNCACHED =        0x20;
	/**
	 * Only getFragmentAlt has a case for this id; getFragment(int, Bundle) has none.
	 */
	public static final int PAGE_GAME_RECOMMEND_ALT =   0x30;
	public static final int PAGE_COLLECT =   0x31;
	public static final int PAGE_FEEDBACK =   0x32;

    /**
     * Keyed by page id, created lazily by whichever getter runs first and never cleared here, so
     * cached fragments live as long as the class stays loaded.
     */
    public static SparseArray<Fragment> fragmentCache;
	
    // The page layout depends on whether the recommend page is shown as a tab
    public static Fragment getFragment(int pageId) {
    	// Both branches pass null arguments, so this overload never supplies arguments to the
    	// fragments it creates.
    	if (AppConfig.recommendTabEnabled) {
    		return getFragment(pageId,null);
    	} else {
    		return getFragmentAlt(pageId,null);
    	}
    }

    /**
     * Looks up pageId in the cache and, on a miss, builds the fragment for that id; in this table
     * PAGE_HOME, PAGE_GAME_RECOMMEND, PAGE_ASSIST and PAGE_ME map to the fragment class of the
     * matching name.
     */
    public static Fragment getFragment(int pageId, Bundle args) {
        if (fragmentCache == null) {
            fragmentCache = new SparseArray<Fragment>();
        }

        // A cache hit skips both the switch and setArguments, so args passed on a later call for a
        // cached id are ignored; e.g. getFragment(PAGE_LIST_2, b) after an earlier PAGE_LIST_2
        // request returns the first instance with its first arguments.
        Fragment fragment = fragmentCache.get(pageId);
        if (fragment == null) {
            switch (pageId) {
                case PAGE_HOME:
                    fragment = new HomeFragment();
                    fragmentCache.put(pageId, fragment);
                    break;
                case PAGE_GAME_RECOMMEND:
                	fragment = new GameRecommendFragment();
                	fragmentCache.put(pageId, fragment);
                	break;
                case PAGE_ASSIST:
                	fragment = new AssistFragment();
                	fragmentCache.put(pageId,fragment);
                	break;
                case PAGE_ME:
                	fragment = new MeFragment();
                	fragmentCache.put(pageId,fragment);
                	break;
                case PAGE_LIST_0:
                case PAGE_LIST_1:
                case PAGE_LIST_2:
                case PAGE_LIST_3:
                case PAGE_LIST_4:
                case PAGE_LIST_5:
                case PAGE_LIST_6:
                    fragment = new ListPageFragment();
                    fragmentCache.put(pageId, fragment);
                    break;
                case PAGE_LIST_MORE:
                    fragment = new ListMoreFragment();
                    fragmentCache.put(pageId, fragment);
                    break;
                case PAGE_LIST_UNCACHED:
                    fragment = new ListPageFragment();
                    break;
                case PAGE_COLLECT:
                	fragment = new CollectFragment();
                	fragmentCache.put(pageId, fragment);
                	break;
                case PAGE_FEEDBACK:
                	fragment = new FeedBackFragment();
                	fragmentCache.put(pageId, fragment);
                	break;
	    default:
		break;
            }

            // Runs only on a cache miss, right after the fragment is built, so a cached instance
            // keeps the arguments it was created with, while PAGE_LIST_UNCACHED gets new arguments
            // on every call.
            if (args != null) {
                fragment.setArguments(args);
            }
        }

        return fragment;
    }
    
    
    /**
     * Uses the same cache and lookup as getFragment(int, Bundle) but a shifted table:
     * PAGE_GAME_RECOMMEND_ALT builds a GameRecommendFragment, PAGE_GAME_RECOMMEND an
     * AssistFragment, PAGE_ASSIST a MeFragment, and PAGE_ME has no case.
     */
    public static Fragment getFragmentAlt(int pageId, Bundle args) {
        if (fragmentCache == null) {
            fragmentCache = new SparseArray<Fragment>();
        }

        // Shares fragmentCache with getFragment, so if that table already cached
        // PAGE_GAME_RECOMMEND as a GameRecommendFragment, this lookup returns it rather than
        // building an AssistFragment.
        Fragment fragment = fragmentCache.get(pageId);
        if (fragment == null) {
            switch (pageId) {
                case PAGE_HOME:
                    fragment = new HomeFragment();
                    fragmentCache.put(pageId, fragment);
                    break;
                case PAGE_GAME_RECOMMEND_ALT:
                	fragment = new GameRecommendFragment();
                	fragmentCache.put(pageId, fragment);
                	break;
                case PAGE_GAME_RECOMMEND:
                	fragment = new AssistFragment();
                	fragmentCache.put(pageId,fragment);
                	break;
                case PAGE_ASSIST:
                	fragment = new MeFragment();
                	fragmentCache.put(pageId,fragment);
                	break;
                case PAGE_LIST_0:
                case PAGE_LIST_1:
                case PAGE_LIST_2:
                case PAGE_LIST_3:
                case PAGE_LIST_4:
                case PAGE_LIST_5:
                case PAGE_LIST_6:
                    fragment = new ListPageFragment();
                    fragmentCache.put(pageId, fragment);
                    break;
                case PAGE_LIST_MORE:
                    fragment = new ListMoreFragment();
                    fragmentCache.put(pageId, fragment);
                    break;
                case PAGE_LIST_UNCACHED:
                    fragment = new ListPageFragment();
                    break;
                case PAGE_COLLECT:
                	fragment = new CollectFragment();
                	fragmentCache.put(pageId, fragment);
                	break;
                case PAGE_FEEDBACK:
                	fragment = new FeedBackFragment();
                	fragmentCache.put(pageId, fragment);
                	break;
	    default:
		break;
            }

            if (args != null) {
                fragment.setArguments(args);
            }
        }

        return fragment;
    }
}
