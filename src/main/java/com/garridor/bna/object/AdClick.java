package com.garridor.bna.object;

/**
 * Click record for one ad: its index and the package name it points to. Either may be null.
 */
public class AdClick{

	/*
	 * Ad Click infomation
	 * fields => advertisement index, package name
	 */
	
	String adIDX;
	String pkg;
	
	@Override
	public String toString() {
		return "AdClick [adIDX=" + adIDX + ", pkg=" + pkg + "]";
	}
	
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
	
	public AdClick(){
		
	};
	
	public AdClick(String adIDX, String pkg) {
		this.adIDX = adIDX;
		this.pkg = pkg;
	}

}
