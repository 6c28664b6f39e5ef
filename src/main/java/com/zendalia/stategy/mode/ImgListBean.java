/*
 * Read-only holder for one page of the image list. Unlike ListMoreFragmentBean's int flag,
 * has_more stays a string here, and each item reuses ListMoreInfo's fields.
 */
package com.zendalia.stategy.mode;

import java.util.ArrayList;

/**
 * One page of the image list: a more-data flag and the images.
 */
public class ImgListBean {

	/**
	 * The server sends this flag as a string, e.g. "1".
	 */
	private String has_more;// 是否还有更多数据
	private ArrayList<ImgItme> list;// 列表

	public String getHas_more() {
		return has_more;
	}

	public ArrayList<ImgItme> getList() {
		return list;
	}

	/**
	 * An image of the list: the same fields as an article of the "more" list.
	 */
	public static class ImgItme extends ListMoreInfo {
	}
}
