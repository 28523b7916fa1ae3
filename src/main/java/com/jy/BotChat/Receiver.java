/*
 * Broadcast receiver that saves a bot reply from the intent extras into the local DB. It then
 * shows a notification only when the top activity is not the chat room. Fields hold the extras so
 * show_noti can use them.
 */
package com.jy.BotChat;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jy.DB.InterLocalDB;
import com.jy.bingsoo.R;
import com.jy.bingsoo.Splash;

import java.util.List;

public class Receiver extends BroadcastReceiver{
	
	String name ;
	String answered ;
	String thumb ;
	Context context;
	int idx;
	InterLocalDB DB;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		this.context = context;
		
		DB = new InterLocalDB(context);
		
		thumb = intent.getStringExtra("thumb");
		answered = intent.getStringExtra("answered");
		name = intent.getStringExtra("name");
		// A missing idx extra defaults to 0.
		idx = intent.getIntExtra("idx", 0);
		
		DB.insert_talk(idx, answered, 0);
		
		
		//사용자가 채팅방밖에 있는가 비교해 알림 출력
		
		boolean in_room = false;
		
		ActivityManager activity_manager = (ActivityManager)context.getSystemService (Context.ACTIVITY_SERVICE);
		// Asking for one task yields the most recent one, and its top activity is matched by full
		// class name.
		List<ActivityManager.RunningTaskInfo> tasks = activity_manager.getRunningTasks(1); 
        ComponentName topActivity = tasks.get(0).topActivity;
        
        if(topActivity.getClassName().equals("com.jy.BotChat.bot_chating_room")){
        	in_room = true;
        }
        
        if(!in_room){
			show_noti();
		}
        
        
	}
	
	public void show_noti(){
		NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        Intent ii = new Intent(context, Splash.class);
        // Tapping opens Splash, and SINGLE_TOP reuses it if it is already on top.
        ii.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        // Request code 0 and flags 0 mean the same PendingIntent is reused for every notification.
        PendingIntent intent = PendingIntent.getActivity(context, 0, ii, 0);
        String ticker = "";
        
		// The ticker is an empty string, so no scrolling text is shown.
		Notification notification = new Notification(R.drawable.icon , ticker, System.currentTimeMillis());
		
		notification.setLatestEventInfo(context, name , answered, intent);
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		// The fixed id 1234 makes each new reply replace the previous notification, and
		// FLAG_AUTO_CANCEL dismisses it on tap.
		nm.notify(1234, notification);
	}
	
}
