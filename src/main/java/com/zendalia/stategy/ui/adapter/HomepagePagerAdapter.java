/*
 * Pager with one page per tag of an HjItemInfo. Each page is a ListInfoFragment when list_style is
 * 2 or an ImgListFragment when it is 1. Fragments are created on first request and cached by
 * position. Each gets its tag and apk_type_id as arguments, and only the first page is marked to
 * load at once. With no tags there is one page, whose title and tag are both empty.
 */
package com.zendalia.stategy.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.zendalia.stategy.ui.fragment.AbsNetFragment;
import com.zendalia.stategy.ui.fragment.ImgListFragment;
import com.zendalia.stategy.ui.fragment.ListInfoFragment;

public class HomepagePagerAdapter extends FragmentPagerAdapter {
	private HjItemInfo itemInfo;
	/**
	 * Caches fragments by position, so repeated getItem calls return the same instance and its
	 * arguments are set only once.
	 */
	private SparseArray<AbsNetFragment> fragments=new SparseArray<AbsNetFragment>();

	public HomepagePagerAdapter(HjItemInfo info, FragmentManager fm) {
		super(fm);
		this.itemInfo = info;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return itemInfo.tags.size() == 0 ? "" : itemInfo.tags.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		AbsNetFragment fragment=fragments.get(position);
		if(fragment == null){
			if (itemInfo.list_style == 2) {
				fragment = new ListInfoFragment();
			} else if (itemInfo.list_style == 1) {
				fragment = new ImgListFragment();
			} 
			// Only page 0 is marked to load when it is created; later pages are not marked here.
			if(position == 0){
				fragment.setShouldLoad(true);
			}
			Bundle bundle = new Bundle();
			bundle.putString("tag", itemInfo.tags.size() > 0 ? itemInfo.tags.get(position): "");
			bundle.putString("apk_type_id", itemInfo.apk_type_id);
			fragment.setArguments(bundle);
			fragments.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// An empty tag list still yields one page; for example, tags ["a","b","c"] give 3 pages
		// and [] gives 1.
		return itemInfo.tags.size() == 0 ? 1 : itemInfo.tags.size();
	}

}
