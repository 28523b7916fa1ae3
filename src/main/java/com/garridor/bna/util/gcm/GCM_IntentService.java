/*
 * Handles push intents off the main thread, started only through runIntentInService. That method
 * stores the context in a static field, creates one shared partial wake lock under LOCK, acquires
 * it and retargets the intent to this service. onHandleIntent then sends registration intents to
 * handleRegistration and message intents to handleMessage, and releases the wake lock in a finally
 * block. A new registration id is posted to the server through GCM_Utils unless the "isGCM"
 * preference already records success. An incoming message becomes an AdGcmMsg in BnA.gcmMsg, which
 * GCM_Utils.setNotiType shows according to its type.
 */
package com.garridor.bna.util.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.garridor.bna.BnA;
import com.garridor.bna.object.AdGcmMsg;
import com.garridor.bna.object.GCM;
import com.garridor.bna.util.Logger;
import com.garridor.bna.util.SharedPreferenceUtil;

public class GCM_IntentService extends IntentService {
	
    private String registrationId = null;
    /**
     * Set by runIntentInService before the service starts; handleRegistration and handleMessage
     * both read it, so they depend on that call having happened first.
     */
    private static Context mContext = null;    
    /**
     * One wake lock shared by every intent; each acquire in runIntentInService is matched by one
     * release in onHandleIntent, which the lock's default reference counting relies on.
     */
    private static PowerManager.WakeLock sWakeLock;
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Forces AsyncTask's class initialization here, because onCreate runs on the main
            // thread and RegisterDevice is later executed from the service's worker thread.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Guards the lazy creation of sWakeLock and its release, so two receivers arriving together
     * cannot create two locks.
     */
    private static final Object LOCK = GCM_IntentService.class;
    public GCM_IntentService() {
        super("GCM_IntentService");
    }

    // Done in Receiver
    static void runIntentInService(Context context, Intent intent) {
    	mContext = context;
        new BnA(mContext);
        synchronized(LOCK) {
        	if(sWakeLock == null) {
	            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	            sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "my_wakelock");
        	}            
        }
        // Acquired before the service is started, so the device stays awake from the broadcast
        // until onHandleIntent finishes with the intent.
        sWakeLock.acquire();
        // Keeps the intent's action and extras and only changes the target component to this
        // service.
        intent.setClassName(context, GCM_IntentService.class.getName());
        context.startService(intent);
    }
    
    @Override
    public final void onHandleIntent(Intent intent) {
        try {
            final String action = intent.getAction();
            // Intents with any other action do nothing, but the finally block still releases the
            // wake lock on every path, including exceptions.
            if(action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
                handleRegistration(intent);
            } else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
                handleMessage(intent);
            }
        } finally {
            synchronized (LOCK) {
                sWakeLock.release();
            }
        }
    }
    
    /**
     * Registration is posted only while "isGCM" is false; GCM_Utils.RegisterDevice sets it to true
     * only after an HTTP 200, so after a failure the next registration broadcast tries again.
     */
    private void handleRegistration(Intent intent) {
		//get registration_id, error or unregistered
    	registrationId = intent.getStringExtra("registration_id"); 
		String error = intent.getStringExtra("error");
		intent.getStringExtra("unregistered");

		//registration succeeded
		if (registrationId != null) {
			Log.e("TAG", registrationId);
			boolean isGCM = SharedPreferenceUtil.getbooleanSharedPreference(mContext.getApplicationContext(), "isGCM");
			GCM mGCM = new GCM(mContext, registrationId);
			if(!isGCM) {
				new RegisterDevice().execute(mGCM);
			}
		}
		
		//If it's a registration error, simply get the error.
		if (error != null && !"SERVICE_NOT_AVAILABLE".equals(error)) {
			Log.i("GCM", "Received error: " + error);
		}
    }
    
    /**
     * Builds an AdGcmMsg from the intent extras and dispatches it when its pushIDX is not "0" and
     * the package named in "pkg" is not installed. A link type of "TS" is shown only when the
     * telecom name contains "SKT" and that telecom's app is installed. A NullPointerException
     * anywhere in this path is logged and the service is stopped.
     */
    private void handleMessage(Intent intent) {
    	try {
    		AdGcmMsg gcmMsg = new AdGcmMsg(
    				intent.getStringExtra("pushIDX"),
    				intent.getStringExtra("title"), //title
    				intent.getStringExtra("content"), //content
    				intent.getStringExtra("imageUrl"), //img_url
    				intent.getStringExtra("notiType"), //noti_type
    				intent.getStringExtra("linkType"), //link_type
    				intent.getStringExtra("url"), //url
    				intent.getStringExtra("des"),
    				intent.getStringExtra("pkg")
    				);
    		if (gcmMsg != null) {
	    		Logger.e(gcmMsg.toString());
	    		new BnA(mContext); //get BnA info.
	    		if (!"0".equals(gcmMsg.getPushIDX())) {
	        		// Stored in the static field before dispatch, and setNotiType then receives
	        		// that same object.
	        		BnA.gcmMsg = gcmMsg;
	        		Logger.e(BnA.gcmMsg.toString());
	        		if (!BnA.isInstall(mContext, BnA.gcmMsg.getPkg())) {
	        			//BnA App DID NOT Installed
	        			if ("TS".equals(BnA.gcmMsg.getLinkType())) {
	        				//SKT only, and only when the SKT app is installed
	        				if (BnA.TelecomServiceName.contains("SKT")
	        						&& BnA.isInstall(mContext, "com.skt.skaf.A000Z00040")) {
		        				GCM_Utils.setNotiType(mContext, BnA.gcmMsg);
	        				}
	        			} else {//other than TELECOM
    	        			GCM_Utils.setNotiType(mContext, BnA.gcmMsg);
    	        		}
    	        	}
	        	}
    		}
        }catch (NullPointerException e) {
            Logger.e(e.toString());
            stopSelf();
        }
    }
    
    /**
     * Runs GCM_Utils.RegisterDevice off the worker thread; it always reports true, whether or not
     * the server accepted the id.
     */
    class RegisterDevice extends AsyncTask<GCM, Void, Boolean> {
		@Override
		protected Boolean doInBackground(GCM... params) {
			GCM_Utils.RegisterDevice(mContext, params[0]);
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
    }

}
