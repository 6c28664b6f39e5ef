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

	public static class ImgItme {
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
}
