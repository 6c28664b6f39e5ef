/*
 * Read-only holder of six string fields for one recommended game; size is text too, so comparing
 * or calculating with it needs parsing first, and a getter returns null when its field was never
 * set.
 */
package com.zendalia.stategy.mode;

/**
 * One recommended game of the recommend list.
 */
public class GameInfoBean {

	private String name;// 游戏名
	private String icon;// 图标url
	private String type;// 游戏类型
	private String size;// 大小，单位M
	private String download_url;// apk下载地址
	private String package_name;// 包名

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getType() {
		return type;
	}

	public String getSize() {
		return size;
	}

	public String getDownload_url() {
		return download_url;
	}

	public String getPackage_name() {
		return package_name;
	}
}
