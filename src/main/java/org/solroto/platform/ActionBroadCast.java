/*
 * Receives the broadcast that PushService.setNotifyAlarm schedules. If the game activity exists
 * and its package owns the top task, the message is only logged. Otherwise the title and content
 * extras are posted as a status bar notification through the running PushService.
 */
package org.solroto.platform;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.solroto.cardgame.cardgame;

public class ActionBroadCast extends BroadcastReceiver
{
	/**
	 * Only the package of the most recent task's top activity is compared. Any exception, such as
	 * an empty task list, counts as not in the foreground.
	 */
	private boolean isRunningForeground(Context context)
    {
        String packageName = null;
        try
        {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
            packageName = cn.getPackageName();
        }
        catch (Exception e)
        {
        	Log.e("notification", "isRunningForeground error");
        	return false;
        }

        if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName()))
        {
            return true;
        }

        return false;
    }
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("notification", "on recieve");
		// if we are currently in the foreground, then consume this notification
		if(cardgame.getInstance() != null && isRunningForeground(cardgame.getInstance()))
		{
			Log.d("notification", "running");
		}
		// if not, we *may* need to show a status bar notification
		else
		{
			Log.d("notification", "on recieve send notify");
			Bundle bundle = intent.getExtras();
			// A missing extras bundle or key would throw a NullPointerException here;
			// setNotifyAlarm always puts both title and content.
			String title = bundle.get("title").toString();
			String content = bundle.get("content").toString();
			
			// When the service is not alive, the message is dropped without a notification.
			if(PushService.m_pushService != null)
			{
				PushService.m_pushService.notifyMsg(title, content);
			}
		}
	}

}
