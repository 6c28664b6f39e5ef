/*
 * Read-only article record with getters only. ImgListBean.ImgItme extends it, so a field added
 * here also appears on every image item.
 */
package com.zendalia.stategy.mode;

/**
 * One article of the "more" list.
 */
public class ListMoreInfo {

	private String detail_id;// 详情id
	private String title;
	private String image_url;
	private long ctime;// 时间戳，单位秒

	public String getDetail_id() {
		return detail_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage_url() {
		return image_url;
	}

	public long getCtime() {
		return ctime;
	}
}
