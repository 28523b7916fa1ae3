package com.garridor.bna.object;

/**
 * Front ad record. The fields are public and also have accessors, and both reach the same value.
 */
public class AdFront {
	
	public String adIDX;
	public String name;
	public String url;
	public String pkg;
	public String linkType;
	public String viewType;
	public String imageUrl;
	/**
	 * Kept as text. parseAdFront in AdGcmMsg always sets it to "0".
	 */
	public String delay;
	
	@Override
	public String toString() {
		return "AdFront [adIDX=" + adIDX + ", name=" + name + ", url=" + url
				+ ", pkg=" + pkg + ", linkType=" + linkType + ", viewType="
				+ viewType + ", imageUrl=" + imageUrl + ", delay=" + delay
				+ "]";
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
	public String getDelay() {
		return delay;
	}
	public void setDelay(String delay) {
		this.delay = delay;
	}
	
	public AdFront(){
		
	};
	
	/**
	 * Arguments are assigned in parameter order. Swapping two adjacent Strings still compiles, so
	 * check the order at call sites.
	 */
	public AdFront(String adIDX, String name, String url, String pkg,
			String linkType, String viewType, String imageUrl, String delay) {
		this.adIDX = adIDX;
		this.name = name;
		this.url = url;
		this.pkg = pkg;
		this.linkType = linkType;
		this.viewType = viewType;
		this.imageUrl = imageUrl;
		this.delay = delay;
	}
	
	
}
