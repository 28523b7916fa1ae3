package com.garridor.bna.object;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class GCM {
	
	public String id;
	public String udid;
	public String pkg;
	
	public Context mContext;
	
	public GCM(Context mContext, String id) {
		this.mContext = mContext;
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * The udid field is ignored. Every call recomputes the value from mContext, so setUdid has no
	 * effect on this result.
	 */
	public String getUdid() {
		return this.getUDID(mContext);
	}
	public void setUdid(String udid) {
		this.udid = udid;
	}
	/**
	 * Also recomputed from mContext each time, so setPkg does not change what this returns.
	 */
	public String getPkg() {
		return this.getPkgName(mContext);
	}
	public void setPkg(String pkg) {
		this.pkg = pkg;
	}
	
	/**
	 * Returns deviceId_simSerial_androidId, with N for a missing part. Without a telephony service
	 * it returns NoTM_ followed by the Android ID.
	 */
	public String getUDID(Context mContext){
		
		TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

		if(tm == null){
			return "NoTM_" + Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}else{
			return (tm.getDeviceId() != null ? tm.getDeviceId() : "N") + "_" + (tm.getSimSerialNumber() != null ? tm.getSimSerialNumber() : "N")
					+ "_" + Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		
	}
	
	public String getPkgName(Context mContext){
		
		String pkg="";
		
		try{
			pkg = mContext.getApplicationContext().getPackageName();
		}catch(Exception e){
			
		}
		
		return pkg;
		
	}
	
	

	

}
