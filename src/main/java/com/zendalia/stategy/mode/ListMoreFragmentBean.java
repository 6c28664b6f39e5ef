/*
 * Read-only holder for one page of the "more" list; unlike ImgListBean, has_more is an int here.
 */
package com.zendalia.stategy.mode;

import java.util.ArrayList;

/**
 * One page of the "more" list: a more-data flag and the items.
 */
public class ListMoreFragmentBean {

	private int has_more;// 是否还有更多数据
	private ArrayList<ListMoreInfo> list;// 列表

	public int getHas_more() {
		return has_more;
	}

	public ArrayList<ListMoreInfo> getList() {
		return list;
	}
}
