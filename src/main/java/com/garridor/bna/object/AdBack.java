/*
 * Holder for one back ad as JSON.getBackAdList fills it, one setter per JSON key of the same name,
 * and toString lists all seven fields in declaration order.
 */
package com.garridor.bna.object;

/**
 * Back ad record: the fields of AdFront without the close delay. The fields are public and also have
 * accessors, and both reach the same value.
 */
public class AdBack {
	/**
	 * JSON.getBackAdList fills every field with optString, so a key missing from the server's
	 * object becomes "" rather than null.
	 */
	public String adIDX;
	public String name;
	public String url;
	public String pkg;
	public String linkType;
	public String viewType;
	public String imageUrl;

	@Override
	public String toString() {
		// Concatenation prints any field still null as the word null.
		return "AdBack [adIDX=" + adIDX + ", name=" + name + ", url=" + url
				+ ", pkg=" + pkg + ", linkType=" + linkType + ", viewType="
				+ viewType + ", imageUrl=" + imageUrl + "]";
	}

	public String getAdIDX() {
		return adIDX;
	}

	public void setAdIDX(String adIDX) {
		this.adIDX = adIDX;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
