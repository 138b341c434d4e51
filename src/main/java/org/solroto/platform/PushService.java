/*
 * A service that publishes itself in the static m_pushService from onCreate until onDestroy, so
 * other classes can reach it. It schedules alarms that broadcast to ActionBroadCast, and it posts
 * notifications that open the cardgame activity when tapped.
 */
package org.solroto.platform;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.solroto.cardgame.R;
import org.solroto.cardgame.cardgame;

public class PushService extends Service
{
	public static PushService m_pushService = null;
	
	public void notifyMsg(String title, String contentText)
	{
		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		Notification msgNotification = new Notification(R.drawable.icon, contentText, when);
		msgNotification.defaults = Notification.DEFAULT_LIGHTS; 
		msgNotification.flags = Notification.FLAG_AUTO_CANCEL; //点击后自动清除
		
		Intent intent = new Intent(this, cardgame.class);
		
		Log.d("notification", "notification alarm");
		
		// Request code 0 and flags 0 are used every time, so all notifications share one
		// PendingIntent for the same activity.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);		
		msgNotification.setLatestEventInfo(this, title, contentText, pIntent);
		
		if(msgNotification != null)
		{
			Log.d("notification", "notification is ok");
			// The fixed id 1 makes each new message replace the one already shown instead of
			// adding another.
			nm.notify(1, msgNotification);
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}	
	
	@Override
	public void onCreate()
	{
		m_pushService = this;
		Log.i("notification", "push_service onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		m_pushService = null;
		Log.i("notification", "push_service destroy");
		super.onDestroy();
	}
	
	public boolean mEnable = false;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		int result = super.onStartCommand(intent, flags, startId);		
		Log.i("notification", "push_service start");
		return result;
	}
	
	/**
	 * Reached through GameUrl.setNotification. The alarm service is taken from the game activity,
	 * so cardgame.getInstance() must be non-null here.
	 */
	void setNotifyAlarm(int id, boolean enable, String title, String content, long whenSecond)
	{
		 AlarmManager am=(AlarmManager)(cardgame.getInstance().getSystemService(ALARM_SERVICE));  
		 
		 Intent intent = new Intent(this, ActionBroadCast.class);
		 intent.putExtra("title", title);
		 intent.putExtra("content", content);
		 
		 // The id is the request code: the same id means the same PendingIntent, so cancelling
		 // with that id removes the alarm, and FLAG_UPDATE_CURRENT gives it the new title and content.
		 PendingIntent pi=PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);  
		 
		 long nowTime = System.currentTimeMillis();
		 if(enable)
		 {
			 Log.d("notification", "notification is set");
			 // whenSecond is a delay in seconds from now; RTC_WAKEUP takes milliseconds since the epoch.
			 am.set(AlarmManager.RTC_WAKEUP, nowTime + whenSecond * 1000, pi);	
		 }
		 else
		 {
			 Log.d("notification", "notification is cancle");
			 am.cancel(pi); 
		 }
	}

}
