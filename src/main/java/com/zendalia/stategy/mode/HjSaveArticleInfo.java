/*
 * Record of a saved article: id, title, timestamp, page name, source, URL and an is_url flag. It
 * implements Parcelable so it can be written into a Parcel. writeToParcel writes the seven fields
 * in a fixed order, and SaveArticleInfoCreator reads them back in the same order, setting the
 * package-private fields directly.
 */
package com.zendalia.stategy.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class HjSaveArticleInfo implements Parcelable {

	String id;// 文章id
	String articleName;// 文章title 名字
	/**
	 * 0 unless a constructor or setCtime supplies a value.
	 */
	long ctime = 0;// 时间戳
	String pageName;// 页面名
	String from;// 来源
	String article_url;// 文章url
	String is_url;// 是否直接用 webView 浏览

	public HjSaveArticleInfo() {

	}

	/**
	 * Leaves pageName, from, article_url and is_url null. Parcel.writeString accepts null and
	 * readString returns it, so nulls survive a round trip.
	 */
	public HjSaveArticleInfo(String id, String articleName, long ctime) {
		this.id = id;
		this.ctime = ctime;
		this.articleName = articleName;
	}

	/**
	 * Callers pass is_url before article_url, the reverse of the field order.
	 */
	public HjSaveArticleInfo(String id, String articleName, long ctime,
			String pageName, String from, String is_url, String article_url) {
		this.id = id;
		this.ctime = ctime;
		this.articleName = articleName;
		this.pageName = pageName;
		this.from = from;
		this.article_url = article_url;
		this.is_url = is_url;
	}

	public String getIs_url() {
		return is_url;
	}

	public void setIs_url(String is_url) {
		this.is_url = is_url;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArticleName() {
		return articleName;
	}

	public void setArticleName(String articleName) {
		this.articleName = articleName;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getArticle_url() {
		return article_url;
	}

	public void setArticle_url(String article_url) {
		this.article_url = article_url;
	}

	@Override
	public String toString() {
		return "HjSaveArticleInfo [id=" + id + ", articleName=" + articleName
				+ ", ctime=" + ctime + ", is_url=" + is_url + ", pageName="
				+ pageName + ", from=" + from + ", article_url=" + article_url
				+ "]";
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is id, articleName, ctime, is_url, pageName, from, article_url; any change
		// here needs the same change in SaveArticleInfoCreator.
		dest.writeString(id);
		dest.writeString(articleName);
		dest.writeLong(ctime);
		dest.writeString(is_url);
		dest.writeString(pageName);
		dest.writeString(from);
		dest.writeString(article_url);
	}

	/**
	 * Parcelable requires a public static field named CREATOR.
	 */
	public static final Parcelable.Creator<HjSaveArticleInfo> CREATOR = new SaveArticleInfoCreator();
     
}
