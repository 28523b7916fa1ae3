package com.garridor.bna.object;

/**
 * Tracker record for one ad: index, package name and u. The fields are package-private, so outside
 * code uses the accessors.
 */
public class AdTracker {
	
	/*
	 * Ad Tracker Infomation
	 * fields => adIDX, package name, u
	 */
	
	
	String adIDX;
	String pkg;
	String u;
	
	
	@Override
	public String toString() {
		return "AdTracker [adIDX=" + adIDX + ", pkg=" + pkg + ", u=" + u + "]";
	}
	
	public AdTracker(){
		
	};

	public String getAdIDX() {
		return adIDX;
	}
	
	public void setAdIDX(String adIDX) {
		this.adIDX = adIDX;
	}
	
	public String getPkg() {
		return pkg;
	}
	
	public void setPkg(String pkg) {
		this.pkg = pkg;
	}
	
	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public AdTracker(String adIDX, String pkg, String u) {
		this.adIDX = adIDX;
		this.pkg = pkg;
		this.u = u;
	}
}
