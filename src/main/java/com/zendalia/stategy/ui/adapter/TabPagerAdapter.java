/*
 * Pager whose page count equals the number of titles; each page's fragment comes from
 * FragmentFactory using a 1-based index.
 */
package com.zendalia.stategy.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zendalia.stategy.ui.factory.FragmentFactory;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

  public TabPagerAdapter(FragmentManager fm, String[] titles) {
    super(fm);
    this.titles = titles;
  }

  @Override
  public Fragment getItem(int position) {
    // Page positions start at 0 but factory indexes start at 1, so page 0 asks for fragment 1.
    return FragmentFactory.getFragment(position+1);
  }

  @Override
  public int getCount() {
    return titles.length;
  }

}
