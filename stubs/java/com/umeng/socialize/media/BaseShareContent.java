// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: what the content classes have in common.
package com.umeng.socialize.media;

/**
 * One platform's share: text, title, image and link; the getters tell what would have gone out.
 */
public class BaseShareContent {
	private String shareContent;
	private String title;
	private UMImage shareImage;
	private String targetUrl;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getTitle() {
		return title;
	}

	public UMImage getShareImage() {
		return shareImage;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
