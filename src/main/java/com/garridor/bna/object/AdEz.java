package com.garridor.bna.object;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ad data with every value held as a String, including both wall ratios, so any numeric parsing is
 * left to the caller.
 */
public class AdEz{

	public String adtype;
	public String aid;
	public String cid;
	public String click_url;
	public String ctv_type;
	public String ctv_url;
	public String wall_height_ratio;
	public String wall_width_ratio;
	
	@Override
	public String toString() {
		return "AdEz [adtype=" + adtype + ", aid=" + aid + ", cid=" + cid
				+ ", click_url=" + click_url + ", ctv_type=" + ctv_type
				+ ", ctv_url=" + ctv_url + ", wall_height_ratio="
				+ wall_height_ratio + ", wall_width_ratio=" + wall_width_ratio
				+ "]";
	}
	
	public AdEz(){};
	
	public String getAdtype() {
		return adtype;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getClick_url() {
		return click_url;
	}

	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}

	public String getCtv_type() {
		return ctv_type;
	}

	public void setCtv_type(String ctv_type) {
		this.ctv_type = ctv_type;
	}

	public String getCtv_url() {
		return ctv_url;
	}

	public void setCtv_url(String ctv_url) {
		this.ctv_url = ctv_url;
	}

	public String getWall_height_ratio() {
		return wall_height_ratio;
	}

	public void setWall_height_ratio(String wall_height_ratio) {
		this.wall_height_ratio = wall_height_ratio;
	}

	public String getWall_width_ratio() {
		return wall_width_ratio;
	}

	public void setWall_width_ratio(String wall_width_ratio) {
		this.wall_width_ratio = wall_width_ratio;
	}

	public AdEz(String adtype, String aid, String cid, String click_url,
			String ctv_type, String ctv_url, String wall_height_ratio,
			String wall_width_ratio) {
		super();
		this.adtype = adtype;
		this.aid = aid;
		this.cid = cid;
		this.click_url = click_url;
		this.ctv_type = ctv_type;
		this.ctv_url = ctv_url;
		this.wall_height_ratio = wall_height_ratio;
		this.wall_width_ratio = wall_width_ratio;
	}
	 
	/**
	 * Local time as year, month, day, hour (00-23), minute and second with no separators, always
	 * 14 digits. A new formatter is made per call, so concurrent callers share no SimpleDateFormat
	 * state. If anything throws, the result is an empty string.
	 */
	public static String EzAd_tm(){
		
		String EzAd_tm = "";
		try{
			
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss"); 
		
			EzAd_tm = df.format(new Date());
		
		}catch(Exception e){
			
		}
		
		return EzAd_tm;
	}
	
	/**
	 * Device model with every space removed, so a model "X 100" gives "X100". Empty string if
	 * reading it throws.
	 */
	public static String EzAd_dnm(){
		
		String EzAd_dnm = "";
		
		try{
			
			EzAd_dnm = android.os.Build.MODEL.replace(" ", "");
		
		}catch(Exception e){
			
		}
		
		return EzAd_dnm;
	}
	
	/**
	 * API level as a decimal string, for example level 23 gives "23", not the release name.
	 */
	public static String EzAd_os_ver(){
		
		String EzAd_os_ver = "";
		
		try{
			
			EzAd_os_ver = Integer.toString(android.os.Build.VERSION.SDK_INT);
		
		}catch(Exception e){
			
		}
		
		return EzAd_os_ver;
	}

}
