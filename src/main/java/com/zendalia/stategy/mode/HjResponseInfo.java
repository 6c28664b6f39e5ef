/*
 * Plain data holder for a dynamically loaded configuration response. It carries request timing and
 * limits, an error-report flag, about text, a package name, share and upload URLs, a splash entry
 * and a compel-update flag. Every field has a getter and a setter, and the snake_case names keep
 * the field names identical to the keys Gson maps.
 */
package com.zendalia.stategy.mode;

/**
 * 
 * 动态加载配置数据
 */

public class HjResponseInfo {
	private long time;
	private int error_code;
	private long request_interval;
	private int max_request_oneday;
	private int report_error_log;
	private String about;
	private String game_package;
	private long mtime;
	private String share_url;
	private String upload_url;
	/**
	 * An inner-class instance; see SplashInfoBean for what a missing JSON field becomes.
	 */
	private SplashInfoBean splash;
	private int compel_update;
	
	@Override
	public String toString() {
		return "HjResponseInfo [time=" + time + ", error_code="
				+ error_code + ", request_interval=" + request_interval
				+ ", max_request_oneday=" + max_request_oneday
				+ ", report_error_log=" + report_error_log + ", about="
				+ about + ", game_package=" + game_package
				+ ", mtime=" + mtime + ", share_url=" + share_url
				+ ", upload_url=" + upload_url
				+ ", splash_icon" + splash + ", compel_update" + compel_update + "]";
	}
	
	public SplashInfoBean getSplash() {
		return splash;
	}
	/**
	 * Accepts a SplashInfoBean bound to any HjResponseInfo instance, not only this one.
	 */
	public void setSplash(SplashInfoBean splash) {
		this.splash = splash;
	}

	public int getCompel_update() {
		return compel_update;
	}
	public void setCompel_update(int compel_update) {
		this.compel_update = compel_update;
	}
	public String getUpload_url() {
		return upload_url;
	}
	public void setUpload_url(String upload_url) {
		this.upload_url = upload_url;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public long getMtime() {
		return mtime;
	}
	public void setMtime(long mtime) {
		this.mtime = mtime;
	}
	public int getError_code() {
		return error_code;
	}
	public void setError_code(int error_code) {
		this.error_code = error_code;
	}
	public long getRequest_interval() {
		return request_interval;
	}
	public void setRequest_interval(long request_interval) {
		this.request_interval = request_interval;
	}
	public int getMax_request_oneday() {
		return max_request_oneday;
	}
	public void setMax_request_oneday(int max_request_oneday) {
		this.max_request_oneday = max_request_oneday;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getReport_error_log() {
		return report_error_log;
	}
	public void setReport_error_log(int report_error_log) {
		this.report_error_log = report_error_log;
	}
	public String getAbout() {
		return about;
	}
	public void setAbout(String about) {
		this.about = about;
	}
	public String getGame_package() {
		return game_package;
	}
	public void setGame_package(String game_package) {
		this.game_package = game_package;
	}
	
	/**
	 * An inner, non-static class, so every instance is tied to an enclosing HjResponseInfo. Gson
	 * makes it without running the field initialisers, so a field missing from the JSON is null.
	 */
	public class SplashInfoBean {
		/**
		 * These empty defaults apply only when code builds the bean itself through an
		 * HjResponseInfo instance.
		 */
		public String click_url = "";
		public String icon = "";
		public String title = "";
		@Override
		public String toString() {
			// A null field prints as "null".
			return "SplashInfoBean [click_url=" + click_url
					+ ", icon=" + icon
					+ ", title=" + title + "]";
		}
		
	}


}
