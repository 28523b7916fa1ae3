/*
 * Broadcast entry point for push intents: each intent goes to
 * GCM_IntentService.runIntentInService, which holds a wake lock and starts the service, and the
 * broadcast result is then set to RESULT_OK.
 */
package com.garridor.bna.util.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garridor.bna.util.Logger;

public class GCM_Receiver extends BroadcastReceiver {
	
    @Override
    public final void onReceive(Context context, Intent intent) {
    	Logger.e("BNA Receiver start");
        GCM_IntentService.runIntentInService(context, intent);
        setResult(Activity.RESULT_OK, null/* data */, null/* extra */);
    }
}
