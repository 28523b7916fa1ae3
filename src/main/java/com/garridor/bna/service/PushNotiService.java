/*
 * Clears a notification by its fixed id, then, if BnA holds a push message, logs it, parses it
 * with AdGcmMsg.parseAdBack and opens the push ad through BnA.goPushAd; whichever branch runs, the
 * service then stops itself at once.
 */
package com.garridor.bna.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garridor.bna.BnA;
import com.garridor.bna.object.AdGcmMsg;
import com.garridor.bna.util.Logger;

public class PushNotiService extends Service {
	Context mContext;
	AdGcmMsg gcmMsg = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.e("notiservice onCreate");
		NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(455444);
		
		if(BnA.gcmMsg != null){
			Logger.e(BnA.gcmMsg.toString());
			AdGcmMsg.parseAdBack(BnA.gcmMsg);
			BnA.goPushAd(this);
		}else{
			stopSelf();
		}
		stopSelf();
	}
	
}
