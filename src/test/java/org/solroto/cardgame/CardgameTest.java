/*
 * Checks the launched game activity under Robolectric: its view tree, the in-game web layer driven
 * through GameUrl, the browser and clipboard helpers, volume keys, lifecycle relays and the
 * exported callback page. Most tests start from Device.launch, which creates, starts and resumes
 * the launcher activity and then creates and starts each service it queued, so PushService is
 * already running when the assertions run. Static state such as cardgame.getInstance and
 * PushService.m_pushService carries across these calls, so the tests that destroy the activity
 * also check that the instance is cleared.
 */
package org.solroto.cardgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.solroto.Device;
import org.solroto.cardgame.wxapi.WXEntryActivity;
import org.solroto.platform.Clipboard;
import org.solroto.platform.GameUrl;
import org.solroto.platform.PushService;
import org.solroto.platform.wrapper;

@RunWith(RobolectricTestRunner.class)
public class CardgameTest {
	@Test
	public void launchShowsGameAndWebLayerAndStartsPushService() throws Exception {
		ActivityController<? extends Activity> launched = Device.launch();
		cardgame game = (cardgame) launched.get();
		ViewGroup content = game.findViewById(android.R.id.content);
		// The content frame holds exactly two children in this order: the engine's surface view at
		// index 0, set by Cocos2dxActivity, and a FrameLayout at index 1 that the web-page test
		// uses as the web layer.
		assertEquals(2, content.getChildCount());
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(content.getChildAt(1) instanceof FrameLayout);
		// This is set only because Device.launch ran the started service.
		assertNotNull(PushService.m_pushService);
		assertSame(game, cardgame.getInstance());
		// Walking the controller through pause, stop and destroy shows that destroy clears the
		// static instance.
		launched.pause().stop().destroy();
		assertNull(cardgame.getInstance());
	}

	@Test
	public void webPageOpensWithMarginsDropsTelLinksAndCloses() throws Exception {
		cardgame game = (cardgame) Device.launch().get();
		// The four ints after the URL become the WebView's left, top, right and bottom margins,
		// checked as 10, 20, 30 and 40 below.
		GameUrl.OpenUrlInGame("https://example.com/notice", 10, 20, 30, 40);
		ViewGroup webLayer = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
		// The WebView sits two levels down: the web layer holds a container, and the WebView is
		// that container's child at index 0.
		WebView web = (WebView) ((ViewGroup) webLayer.getChildAt(0)).getChildAt(0);
		LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) web.getLayoutParams();
		assertEquals(Arrays.asList(10, 20, 30, 40),
				Arrays.asList(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin));
		assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// A tel: link is consumed (returns true) but not loaded, so the last loaded URL stays the
		// first page; an ordinary https link is also consumed but is loaded into the same view.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
		assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/rules"));
		assertEquals("https://example.com/rules", shadowOf(web).getLastLoadedUrl());

		// Closing empties the web layer; the second close on an already empty layer must leave
		// zero children and not throw.
		GameUrl.CloseUrlInGame();
		assertEquals(0, webLayer.getChildCount());
		GameUrl.CloseUrlInGame();
		assertEquals(0, webLayer.getChildCount());
	}

	@Test
	public void openUrlStartsTheBrowser() throws Exception {
		cardgame game = (cardgame) Device.launch().get();
		GameUrl.openURL("https://example.com/download");
		// openURL bypasses the in-game view and starts an activity with ACTION_VIEW and the parsed
		// URI.
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://example.com/download"), started.getData());
	}

	@Test
	public void clipboardTakesTextOnlyWhileTheGameExists() throws Exception {
		ActivityController<? extends Activity> launched = Device.launch();
		ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
		Clipboard.copyTextToClipboard("room 8823");
		assertEquals("room 8823", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Once the activity is destroyed the copy must do nothing, so the clip still holds the
		// first text.
		launched.pause().stop().destroy();
		Clipboard.copyTextToClipboard("later");
		assertEquals("room 8823", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void volumeKeysChangeMusicVolumeAndOtherKeysPass() throws Exception {
		cardgame game = (cardgame) Device.launch().get();
		AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
		// Volume is set to 5 first so each key press shows as a one-step change: up to 6, then
		// down back to 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Keys other than volume return false, which leaves them to the default handling.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void lifecycleIsRelayedAndFinshFinishesTheGame() throws Exception {
		ActivityController<? extends Activity> launched = Device.launch();
		// A full pause, stop, restart, start and resume cycle plus a new intent must leave the
		// same instance registered.
		launched.pause().stop().restart().start().resume().newIntent(new Intent());
		assertSame(launched.get(), cardgame.getInstance());
		// wrapper.finsh reaches the current instance and finishes it.
		wrapper.finsh();
		assertTrue(launched.get().isFinishing());
	}

	@Test
	public void weChatCallbackPageStartsFromAnExplicitIntent() throws Exception {
		// The explicit package and class names resolve the callback activity through the manifest;
		// it must be exported so it can be started from outside the app, and setup must not finish
		// it.
		Intent intent = new Intent().setClassName("org.solroto.cardgame", "org.solroto.cardgame.wxapi.WXEntryActivity");
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
		assertFalse(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
	}
}
