/*
 * Tests the static platform helpers GameUrl and AccessPlatform under Robolectric: scheduling and
 * cancelling a notification alarm, the notification raised when that alarm fires, the crash log
 * written to external storage, and the login fields and UUID maker. The alarm tests start from
 * Device.launch so PushService is running, because setNotification is checked to schedule nothing
 * once the service is destroyed. The crash test uses the real file system, so it records which log
 * files were already there and deletes only the ones it added.
 */
package org.solroto.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;
import org.solroto.Device;
import org.solroto.cardgame.cardgame;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
	@Test
	public void notificationAlarmIsSetAndCancelledOnlyWhileThePushServiceRuns() throws Exception {
		Activity game = Device.launch().get();
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		// Under Robolectric the app's System.currentTimeMillis follows this clock.
		long now = SystemClock.uptimeMillis();
		// The last argument is a delay in seconds: 3600 becomes a wake-up alarm at now + 3600000
		// ms of wall-clock time.
		GameUrl.setNotification(5, true, "Daily bonus", "Your chips are waiting", 3600);
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(now + 3600000, alarm.getTriggerAtMs());
		// The same id with false cancels that alarm, so none remains scheduled.
		GameUrl.setNotification(5, false, "Daily bonus", "Your chips are waiting", 3600);
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());

		// After the service's onDestroy, enabling a notification schedules no alarm at all.
		PushService.m_pushService.onDestroy();
		GameUrl.setNotification(6, true, "Daily bonus", "Your chips are waiting", 3600);
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void firedAlarmNotifiesOnlyWhenTheGameIsNotOnTop() throws Exception {
		Activity game = Device.launch().get();
		NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		// A delay of 0 lets the alarm's PendingIntent be fired at once; send queues the broadcast
		// and idling the main looper delivers it.
		GameUrl.setNotification(5, true, "Daily bonus", "Your chips are waiting", 0);
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// The notification is looked up under id 1, not the alarm id 5; tapping it opens cardgame.
		Notification shown = shadowOf(notifications).getNotification(1);
		assertEquals("Daily bonus", shadowOf(shown).getContentTitle());
		assertEquals("Your chips are waiting", shadowOf(shown).getContentText());
		assertEquals(cardgame.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		notifications.cancelAll();
		// A faked running task whose top activity is cardgame makes the game look foreground, so
		// firing the same alarm again posts nothing.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(game, cardgame.class);
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void nativeCrashWritesTheStackOnlyWithStorageMounted() throws Exception {
		// Logs go to a fixed absolute directory; the names present beforehand are recorded so only
		// the new file is checked and removed.
		File dir = new File("/mnt/sdcard/sgyrh/");
		Set<String> before = logs(dir);
		// With storage removed the crash handler must write no log file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		GameUrl.onNativeCrashed();
		assertEquals(before, logs(dir));

		// Records whether the directory and its parent already existed so the finally block
		// removes only what this test created.
		boolean sdcardExisted = dir.getParentFile().exists(), dirExisted = dir.exists();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameUrl.onNativeCrashed();
		Set<String> added = logs(dir);
		added.removeAll(before);
		try {
			// Exactly one new crash log must appear, containing the text "crashed here" and the
			// onNativeCrashed stack frame.
			assertEquals(1, added.size());
			String log = new String(Files.readAllBytes(new File(dir, added.iterator().next()).toPath()));
			assertTrue(log.contains("crashed here"));
			assertTrue(log.contains("GameUrl.onNativeCrashed"));
		} finally {
			for (String name : added) {
				new File(dir, name).delete();
			}
			if (!dirExisted) {
				dir.delete();
			}
			if (!sdcardExisted) {
				dir.getParentFile().delete();
			}
		}
	}

	/**
	 * Lists names of the form crash-*.log; File.list gives null when the directory is missing, and
	 * that is mapped to an empty set so before and after compare cleanly.
	 */
	private static Set<String> logs(File dir) {
		String[] names = dir.list((parent, name) -> name.startsWith("crash-") && name.endsWith(".log"));
		return names == null ? new HashSet<>() : new HashSet<>(Arrays.asList(names));
	}

	@Test
	public void accessPlatformKeepsLoginStateAndMakesUuids() {
		// The setters store their values in public static fields, which are read back directly.
		AccessPlatform.PlatformSetRoleID("r-17", "Dealer");
		AccessPlatform.PlatformSetServerID("s-2", "East");
		AccessPlatform.PlatformSetAccessToken("token-abc");
		assertEquals(Arrays.asList("r-17", "Dealer", "s-2", "East", "token-abc"), Arrays.asList(AccessPlatform.m_RoleID,
				AccessPlatform.m_RoleName, AccessPlatform.m_ServerID, AccessPlatform.m_ServerName, AccessPlatform.m_accessToken));
		String uuid = AccessPlatform.getUUID();
		// A UUID is 32 lowercase hex digits with no dashes, and two calls give different values.
		assertTrue(uuid.matches("[0-9a-f]{32}"));
		assertNotEquals(uuid, AccessPlatform.getUUID());
	}
}
