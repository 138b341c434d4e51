/*
 * Hosts the native game in an activity, lays an optional web view over the game surface and passes
 * lifecycle events on to the plugin SDKs. The static entry points reach the activity through the
 * single instance saved in onCreate and cleared in onDestroy. Building and tearing down the web
 * view run on the UI thread, and the full-screen frame they attach to is created in onCreate, so
 * that must run first. onStop records when the process has left the foreground, and the next
 * onResume acts on that once.
 */
package org.solroto.cardgame;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anysdk.framework.PluginWrapper;
import com.umeng.mobclickcpp.MobClickCppHelper;
import com.umeng.social.CCUMSocialController;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.solroto.platform.AccessPlatform;
import org.solroto.platform.PushService;
import org.solroto.platform.wrapper;

public class cardgame extends Cocos2dxActivity {
	/**
	 * Null before onCreate and after onDestroy; the static methods dereference it, so calling them
	 * then throws NullPointerException.
	 */
	private static cardgame me = null;
	
	/**
	 * Any message sent to this handler tears down the web view on the thread of the handler's
	 * looper.
	 */
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			removeWebView2();
		}
	}
	MyHandler mHandler = null;
	AudioManager audio = null;
	View mGameView = null;
	
	public PushService mPushService = new PushService();
	/**
	 * Cleared by onStop when the process is no longer foreground; read and reset by onResume.
	 */
	private boolean isAppForeground = true;
	static {  
        MobClickCppHelper.loadLibrary(); 
        System.loadLibrary("game");
       
    } 
	
	/**
	 * The four values become pixel margins of the web view inside the full-screen frame; for
	 * example 0, 100, 0, 0 leaves a 100 pixel strip of the game visible at the top.
	 */
	public static void OpenUrlInGame(String url,int left, int top, int right, int bottom)
	{
		getInstance().openWebView(url,left, top, right, bottom);
	}
	public static void CloseUrlInGame()
	{
		getInstance().removeWebView();
	}
	
	public static cardgame getInstance()
	{
		return me;
	}

	private WebView                    m_webView   = null;
	private LinearLayout			   m_topLayout = null;
	private FrameLayout                m_webLayout = null;

	public void openWebView(final String url, final int left, final int top, final int right, final int bottom) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clearing any earlier view first keeps at most one web view attached, so a second
				// open replaces the first.
				removeWebView2();
				m_webView = new WebView(getInstance());
				final LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				fp.setMargins(left, top, right, bottom);
				m_webView.setLayoutParams(fp);
				WebSettings webSettings = m_webView.getSettings();			
				// Scripts stay off, and wide viewport with overview mode scales the page to fit
				// the view's width.
				webSettings.setJavaScriptEnabled(false);		
				webSettings.setUseWideViewPort(true);			
				webSettings.setLoadWithOverviewMode(true);	
				m_webView.clearCache(true);
				m_webView.loadUrl(url);
				m_webView.requestFocus();

			    m_webView.setWebViewClient(new WebViewClient() {
			        @Override
			        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			        	// Returning true stops the WebView from handling the link itself, so any
			        	// URL containing "tel:" is dropped: it neither loads nor dials. Every
			        	// other link reloads in the same view.
			        	if (url.indexOf("tel:") < 0) {
			        		view.loadUrl(url);
			        	}			        	

			            return true;
			        }
			    }); 
				 

				// The wrapper goes into the frame added in onCreate; if onCreate has not run,
				// m_webLayout is null and this throws.
				m_topLayout = new LinearLayout(getInstance());
				m_topLayout.setOrientation(LinearLayout.VERTICAL);
				m_topLayout.addView(m_webView);
				m_webLayout.addView(m_topLayout);

			}
		});
	}

	/**
	 * Does the same teardown as removeWebView2, but posted to the UI thread, and it returns focus
	 * to the game view and leaves mHandler untouched.
	 */
	public void removeWebView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The web view is detached and destroyed before its wrapper is removed. Each field
				// is nulled, so a repeated call does nothing.
				if (m_topLayout != null && m_webView != null)
				{
					m_topLayout.removeView(m_webView);					
					m_webView.destroy();
					m_webView = null;
				}
				if (m_topLayout != null && m_webLayout != null)
				{
					m_webLayout.removeView(m_topLayout);
					m_topLayout.destroyDrawingCache();
					m_topLayout = null;
				}	
				if (mGameView != null)
				{
					mGameView.requestFocus();
				}
			}
		});		 
	}
	
	/**
	 * Runs on the caller's thread, so callers must already be on the UI thread, as openWebView's
	 * runnable is.
	 */
	public void removeWebView2()
	{
		if (m_topLayout != null && m_webView != null)
		{
			m_topLayout.removeView(m_webView);					
			m_webView.destroy();
			m_webView = null;
		}
		if (m_topLayout != null && m_webLayout != null)
		{
			m_webLayout.removeView(m_topLayout);
			m_topLayout.destroyDrawingCache();
			m_topLayout = null;
		}	
		mHandler = null;
	}
	
	/**
	 * Scans the running processes for one named like this package with foreground importance; a
	 * null list or no match yields false.
	 */
	public boolean isAppOnForeground() {
		boolean isOnForeground = false;
		ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);   
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses != null) {
		    for (RunningAppProcessInfo appProcess : appProcesses) {   	    	
		        if (appProcess.processName.equals(packageName) && 
		        		appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		            isOnForeground = true;
		            break;	
		        }	        
		    }
		}
		return isOnForeground;
	}
	/**
	 * Hands the URL to whatever external activity handles ACTION_VIEW for it.
	 */
	public static void openURL(String url) {
	    Intent ti = new Intent(Intent.ACTION_VIEW);
	    ti.setData(Uri.parse(url));
	    me.startActivity(ti);
	}

	public void copyTextToClipboard(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The clip is set on the UI thread with the fixed label "text".
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		System.out.println("============onActivityResult=============");
		CCUMSocialController.onActivityResult(requestCode, resultCode, data);
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the view removeWebView refocuses; if nothing has focus yet it is null and the
		// refocus is skipped.
		mGameView = getCurrentFocus();
		me = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		m_webLayout = new FrameLayout(this);
		// addContentView stacks this frame above the existing content, which is why web views
		// appear over the game.
		addContentView(m_webLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT)); 
		MobClickCppHelper.init(this);
		CCUMSocialController.initSocialSDK(this, "com.umeng.social.share");
		PluginWrapper.init(this);
		// The GL surface view is handed to the plugin wrapper before the native side initialises
		// its plugins.
		PluginWrapper.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
		wrapper.nativeInitPlugins();
		AccessPlatform.PlatformInit();			
	    audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);//audio service
	    
		Intent intent = new Intent(this, PushService.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startService(intent);
	}
	@Override
	protected void onDestroy() {
		System.out.println("============onDestroy=============");
		AccessPlatform.PlatformDestroy();
		me = null;
		PluginWrapper.onDestroy();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Volume keys change the music stream directly, showing the volume UI and playing a sound;
	    // all other keys go to the base class.
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_VOLUME_UP:
	            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	        return true;

	    case KeyEvent.KEYCODE_VOLUME_DOWN:
	            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		System.out.println("============onNewIntent=============");
		PluginWrapper.onNewIntent(intent);
		super.onNewIntent(intent);
	}
	@Override
	protected void onPause() {
		System.out.println("============onPause=============");
		PluginWrapper.onPause();
		super.onPause();
		wrapper.nativeHideToolBar();
		
	}
	@Override
	protected void onRestart() {
		System.out.println("============onRestart=============");
		PluginWrapper.onRestart();
		super.onRestart();
	}
	@Override
	protected void onResume() {
		System.out.println("============onResume=============");
		PluginWrapper.onResume();
		super.onResume();	
		wrapper.nativeShowToolBar();
		// After a stop that left the app in the background, the native pause is called once on
		// return, and the flag is reset so later resumes skip it.
		if(isAppForeground == false){
			wrapper.nativePause();
			isAppForeground = true;
		}
	}
	@Override
	protected void onStop() {
		System.out.println("============onStop=============");
		PluginWrapper.onStop();
		super.onStop();
		// A stop while the process still has foreground importance leaves the flag unchanged.
		if(!isAppOnForeground()){
			isAppForeground = false;
		}		
	}
}
