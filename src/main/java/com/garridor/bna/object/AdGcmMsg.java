package com.garridor.bna.object;

/**
 * Push message payload. toString labels it GCM_Object rather than AdGcmMsg, which matters when
 * searching logs.
 */
public class AdGcmMsg {

	public String pushIDX;
	public String title;
	public String content;
	public String imageUrl;
	public String notiType;
	public String linkType;
	public String url;
	public String des;
	public String pkg;

	public AdGcmMsg() {
	};

	@Override
	public String toString() {
		return "GCM_Object [pushIDX=" + pushIDX + ", title=" + title
				+ ", content=" + content + ", imageUrl=" + imageUrl
				+ ", notiType=" + notiType + ", linkType=" + linkType
				+ ", url=" + url + ", des=" + des + ", pkg=" + pkg + "]";
	}

	public String getPushIDX() {
		return pushIDX;
	}

	public void setPushIDX(String pushIDX) {
		this.pushIDX = pushIDX;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getNotiType() {
		return notiType;
	}

	public void setNotiType(String notiType) {
		this.notiType = notiType;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public AdGcmMsg(String pushIDX, String title, String content,
			String imageUrl, String notiType, String linkType, String url,
			String des, String pkg) {
		super();
		this.pushIDX = pushIDX;
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
		this.notiType = notiType;
		this.linkType = linkType;
		this.url = url;
		this.des = des;
		this.pkg = pkg;
	}

	// build a front ad from a push message
	public static AdFront parseAdFront(AdGcmMsg gcmMsg) {

		// gcmMsg must not be null, because its getters are called directly.
		AdFront adFront = new AdFront();
		// pushIDX becomes adIDX, title becomes name and notiType becomes viewType. content and des
		// are not copied.
		adFront.setAdIDX(gcmMsg.getPushIDX());
		adFront.setLinkType(gcmMsg.getLinkType());
		// A front ad built from a push always has delay "0".
		adFront.setDelay("0");

		adFront.setName(gcmMsg.getTitle());
		adFront.setUrl(gcmMsg.getUrl());
		adFront.setViewType(gcmMsg.getNotiType());
		adFront.setImageUrl(gcmMsg.getImageUrl());
		adFront.setPkg(gcmMsg.getPkg());

		return adFront;

	}

	// build a back ad from a push message
	public static AdBack parseAdBack(AdGcmMsg gcmMsg) {

		// Same field mapping as parseAdFront, except that no delay is set. content and des are
		// dropped here too, and a null gcmMsg throws.
		AdBack ad = new AdBack();
		ad.setAdIDX(gcmMsg.getPushIDX());
		ad.setLinkType(gcmMsg.getLinkType());

		ad.setName(gcmMsg.getTitle());
		ad.setUrl(gcmMsg.getUrl());
		ad.setViewType(gcmMsg.getNotiType());
		ad.setImageUrl(gcmMsg.getImageUrl());
		ad.setPkg(gcmMsg.getPkg());

		return ad;

	}

}
