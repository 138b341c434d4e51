/*
 * Static entry points for in-game URL display, native crash logging and local notification
 * scheduling. URL calls go straight to cardgame. Crash handling turns the current Java stack into
 * text and writes it to a log file. Notification requests go to the running PushService.
 */
package org.solroto.platform;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.solroto.cardgame.cardgame;

public class GameUrl {

	public static void OpenUrlInGame(String szUrl, int left, int top, int right, int bottom)
	{
		// These reach the activity without a null check, so the cardgame instance must exist.
		cardgame.OpenUrlInGame(szUrl, left, top, right, bottom);		
	}
	
	public static void openURL(String szUrl) {
		cardgame.openURL(szUrl);
	}
	
	public static void CloseUrlInGame()
	{
		cardgame.CloseUrlInGame();		
	}
	
	public static void onNativeCrashed()
	{
		Log.e("handller", "handle");
		// The exception is created and never thrown; it only captures the Java stack at the moment
		// the native side calls in.
		RuntimeException e = new RuntimeException("crashed here (native trace should follow after the Java trace)");
		e.printStackTrace();	
		
		// The trace is printed again into a StringWriter so the same text can be logged and saved;
		// autoflush makes sure the writer holds it all.
		StringWriter writer = new StringWriter();
    	PrintWriter printWriter = new PrintWriter(writer, true);
    	e.printStackTrace(printWriter);
    	String callstack = writer.toString();
    	System.out.println(callstack);
		saveCatchInfo2File(callstack);		
	}
	
    /** 
     * 保存错误信息到文件中 
     * @param crash 
     * @return  返回文件名称 
     */  
	public static String saveCatchInfo2File(String crash) {  
         
    	String fileName = null;
    	FileOutputStream fos = null;
    	try {
    		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");  
    		long timestamp = System.currentTimeMillis();
    		// The name joins the formatted local time with the millisecond timestamp, so two
    		// crashes in the same second still get distinct files.
    		fileName = "crash-" + formatter.format(new Date()) + "-" +  timestamp + ".log";
    			
    		// When external storage is not mounted, nothing is written, but the name built above
    		// is still returned.
    		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    			String path = "/mnt/sdcard/sgyrh/";
    			File dir = new File(path);
    			if (!dir.exists()) {
    				dir.mkdirs();
    			}
    			fos = new FileOutputStream(path + fileName);
    			fos.write(crash.getBytes());
    			fos.close();
    		}
    	} catch (Exception e) {
    		// On any write failure the stream is closed if it was opened, and null is returned.
    		Log.e("handller", "an error occured while writing file...", e);
    		if (fos != null) {
    			try {
    				fos.close();
    			} catch (Exception closeError) {
    			}
    		}
    		fileName = null;
    	}
    	
    	return fileName;  
    }   
	
	public static void setNotification(int id, boolean set, String title, String content, long when) {
		Log.e("notification", "notification set");
		// Requests made while the service is not running are ignored.
		if(PushService.m_pushService != null)
		{
			PushService.m_pushService.setNotifyAlarm(id, set, title, content, when);
		}
	}
	
}
