/*
 * Posts two kinds of system notification: a general one under ID 1 and a chat one under ID 0. Each
 * new post replaces the earlier one of the same kind, while the two kinds stay separate. A tap
 * target is attached only while AppConfig.UserSession has a member id. showNotification always
 * bumps AppConfig.notificationCount, while showChatNotification bumps AppConfig.unreadMsgCount
 * only when it builds its tap target.
 */
package com.alnotec.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alnotec.R;
import com.alnotec.view.chat.ChatActivity;

public class NotificationHelper {
	
	public static void showNotification(Context context, String title,String content) {
		NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
	    android.support.v4.app.NotificationCompat.Builder build = new  android.support.v4.app.NotificationCompat.Builder(context);
	    build.setContentTitle(title)
        .setContentText(content)
        .setTicker(title)	
        .setWhen(System.currentTimeMillis())
	    .setDefaults(Notification.DEFAULT_ALL)
	    .setAutoCancel(true)
	    .setOngoing(false)
	    .setNumber(1)
	    .setSmallIcon(R.drawable.logo_app);
	    Log.i("bugggg", "3");
        if(AppConfig.UserSession.getMemberId()!=null){
        Log.i("bugggg", "4");
        	Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_LAUNCHER);
	        // The activity is named as the package name plus .view.MainActivity. With the launcher
	        // action and category and RESET_TASK_IF_NEEDED, a tap brings the app's task forward
	        // the way a launcher icon would.
	        ComponentName cn = new ComponentName(context.getPackageName(), context.getPackageName()+".view.MainActivity");
	        intent.setComponent(cn);
	        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            build.setContentIntent(pi);
        }
		Notification notification = build.build();		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		final int NOTIFY_ID = 1;
		mManager.notify(NOTIFY_ID, notification);
		// Counted on every call, whether or not a tap target was attached.
		AppConfig.notificationCount=AppConfig.notificationCount+1;
		
	}
	
	public static void showChatNotification(Context context, String userName,String content,String headUrl,String userId) {
		NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	    android.support.v4.app.NotificationCompat.Builder build = new  android.support.v4.app.NotificationCompat.Builder(context);
	    build.setContentTitle(userName)
        .setContentText(content)
        .setAutoCancel(true)
        .setTicker(userName)
        .setWhen(System.currentTimeMillis())
        .setDefaults(Notification.DEFAULT_ALL)
        .setOngoing(false)
        .setNumber(1)
	    .setSmallIcon(R.drawable.logo_app);
	    Log.i("bugggg", "1");
        if(AppConfig.UserSession.getMemberId()!=null){
        	  Log.i("bugggg", "2");
        	  Intent intent= new Intent(context, ChatActivity.class);
        	  intent.putExtra("userName", userName);
        	  intent.putExtra("userId", userId);
        	  intent.putExtra("headUrl", headUrl);
        	  // Pre-increment: a counter of 2 becomes 3, and "3" is sent as the extra.
        	  intent.putExtra("unReadMsgCount", (++AppConfig.unreadMsgCount)+"");
        	  // Every chat notification uses request code 0, so FLAG_CANCEL_CURRENT replaces the
        	  // earlier pending intent and a tap opens the chat of the latest sender.
        	  PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

              build.setContentIntent(pi);
        }
		Notification notification = build.build();		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		final int NOTIFY_ID = 0;
		mManager.notify(NOTIFY_ID, notification);
		
	}

}
