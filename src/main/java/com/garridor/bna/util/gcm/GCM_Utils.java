/*
 * Helpers for push setup and display. RegisterDevice posts the registration id, device identifier
 * and package to the ad server and records the outcome in the "isGCM" preference. getUDID and gID
 * build that device identifier. init_GCM asks GCMRegistrar for an id only when neither the
 * preference nor the registrar holds one, and init_Anal starts analytics tracking. setNotiType
 * sends a received AdGcmMsg to one of three async display tasks or to BnA.goPushAd, according to
 * its notiType.
 */
package com.garridor.bna.util.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gcm.GCMRegistrar;
import com.garridor.bna.Async.PushCircleAsync;
import com.garridor.bna.Async.PushDialogAsync;
import com.garridor.bna.Async.PushNotiAsync;
import com.garridor.bna.BnA;
import com.garridor.bna.object.AdGcmMsg;
import com.garridor.bna.object.GCM;
import com.garridor.bna.util.Logger;
import com.garridor.bna.util.SharedPreferenceUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class GCM_Utils {
	 
	
	//Register and Send GCM Id to our Server. 
	public static class RegisterDevice extends AsyncTask<GCM, Void, Boolean> {

		Context mContext = null;
		
	    RegisterDevice(Context mContext) {
	    	this.mContext = mContext;
	    }

		@Override
		protected Boolean doInBackground(GCM... params) {
			RegisterDevice(mContext, params[0]);
			return true;
		}	    
	}    
    
    /**
     * Posts id, udid and pkg as a UTF-8 form and reads the whole response before checking the
     * status. Only a 200 stores "isGCM" as true; any other status stores false, and any exception
     * (network, bad encoding, null GCM fields) stores false as well, so a later registration
     * attempt is not skipped.
     */
    public static void RegisterDevice(Context mContext, GCM mGCM) {
	    try {
	        HttpClient client = new DefaultHttpClient();  
	        HttpPost request = new HttpPost("http://ad-server.example/registerGcmID/");
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        
	        nameValuePairs.add(new BasicNameValuePair("id",mGCM.getId()));
	        nameValuePairs.add(new BasicNameValuePair("udid",mGCM.getUdid()));
	        nameValuePairs.add(new BasicNameValuePair("pkg",mGCM.getPkg()));
	        
	        request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	        HttpResponse response = client.execute(request);
	        
	        InputStream is = response.getEntity().getContent();
	        Header contentEncoding = response.getEntity().getContentEncoding();
	        // Wraps the stream only when the server marks the body as gzip; otherwise the raw
	        // stream is read as UTF-8.
	        if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
	            is = new GZIPInputStream(is);
	        }
	        
	        StringBuilder sb = new StringBuilder();
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
	        String line = reader.readLine();
	        while (line != null) {
	            sb.append(line);
	            line = reader.readLine();
	        }
	        reader.close();
	        // Only an answer of 200 marks the device as registered.
	        boolean isGCM = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
	        SharedPreferenceUtil.putbooleanSharedPreference(mContext.getApplicationContext(), "isGCM", isGCM);
	        Log.e("DayTrader","isGCM == " + isGCM);
        } catch (Exception e) {
            Log.e("DayTrader", "Exception getting JSON data", e);
            SharedPreferenceUtil.putbooleanSharedPreference(mContext, "isGCM", false);
        }
    }
    
    
    
    
    //PHONE INFO
    public static String getUDID(Context context) {
        String UDID = "NOUDID";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            UDID = gID(tm, context);
            Log.e("UDID",UDID);
        }catch (Exception e) {}
        return UDID;
    }
    
    /**
     * Joins the device id, SIM serial and ANDROID_ID with underscores and uses "N" for a null
     * part, so a phone without a SIM gives "<deviceId>_N_<androidId>". With no TelephonyManager
     * the result is "NoTM_<androidId>".
     */
    public static String gID(TelephonyManager tm, Context context) {
        if(tm==null) {
            return "NoTM_"+Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            return (tm.getDeviceId()!=null?tm.getDeviceId():"N")+"_"
                    +(tm.getSimSerialNumber()!=null?tm.getSimSerialNumber():"N")+"_"
                    +Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
    
    
	/**
	 * checkDevice and checkManifest throw when the device or manifest cannot use GCM.
	 * getRegistrationId returns "" when no id is stored, so registration runs only if both that is
	 * empty and the server has not confirmed an id.
	 */
	public static void init_GCM(Context mContext) {
    	GCMRegistrar.checkDevice(mContext);
        GCMRegistrar.checkManifest(mContext);
        
        boolean isGCM = SharedPreferenceUtil.getbooleanSharedPreference(mContext, "isGCM");
        String regId = GCMRegistrar.getRegistrationId(mContext);
        if (!isGCM && regId.equals("")) {
        	GCMRegistrar.register(mContext, BnA.GCM_Project_Number);
        }
    }

	/**
	 * Each call makes the tracker for BnA.Analytics_Project_Number the default and sends one
	 * "/HomeScreen" view hit.
	 */
	public static void init_Anal(Context mContext) {
        GoogleAnalytics mGaInstance = GoogleAnalytics.getInstance( mContext );
        Tracker mGaTracker = mGaInstance.getTracker( BnA.Analytics_Project_Number );

        // Optional: set a default Tracker
        mGaInstance.setDefaultTracker(mGaTracker);
        // Send a hit
        mGaTracker.sendView("/HomeScreen");
    }
    
    
    /**
     * Maps notiType "1" to the notification bar, "2" to a popup, "3" to the circle display and "5"
     * to BnA.goPushAd; any other value, including null or "4", shows nothing.
     */
    public static void setNotiType(Context mContext, AdGcmMsg gcmMsg) {
    	if ("1".equals(gcmMsg.getNotiType())) {
    		setPushNotiBar(mContext, gcmMsg);
    	} else if ("2".equals(gcmMsg.getNotiType())) {
    		setPushPopup(mContext, gcmMsg);
    	} else if ("3".equals(gcmMsg.getNotiType())) {
    		setPushDance(mContext, gcmMsg);
    	} else if ("5".equals(gcmMsg.getNotiType())) {
    		BnA.goPushAd(mContext);
    	}
    }
    
    /**
     * Only this path catches every exception; failures in the popup and circle paths propagate to
     * the caller, where handleMessage catches only NullPointerException.
     */
    public static void setPushNotiBar(Context mContext, AdGcmMsg gcmMsg) {
    	try {
    		startPushNotiBar(mContext, gcmMsg);
    	} catch (Exception e) {
    		Logger.e(e.toString());
    	}
    }
    public static void setPushPopup(Context mContext, AdGcmMsg gcmMsg) {
    	startPushPopup(mContext, gcmMsg);
    }
    public static void setPushDance(Context mContext, AdGcmMsg gcmMsg) {
    	startPushCircleService(mContext, gcmMsg);
    }
    
    
    /**
     * The message argument is not passed on; the task gets only the context.
     */
    public static void startPushNotiBar(Context mContext, AdGcmMsg gcmMsg) {
    	new PushNotiAsync(mContext).execute();
    }
    public static void startPushPopup(Context mContext, AdGcmMsg gcmMsg) {
    	new PushDialogAsync(mContext).execute();
    }
    public static void startPushCircleService(Context mContext, AdGcmMsg gcmMsg) {
    	new PushCircleAsync(mContext).execute();
    }
}
