package org.solroto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Stand-in for the device: starts this package's launcher activity as the launcher does, then runs
 * each service that it started (Robolectric starts none by itself). Run: mvn -q test -Dtest=Device
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
	public static ActivityController<? extends Activity> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).create().start().resume();
		System.out.println("started activity " + activity.get().getComponentName().getClassName());
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
			Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
					.create().startCommand(0, 1);
			System.out.println("started service " + service.getComponent().getClassName());
		}
		return activity;
	}

	@Test
	public void start() throws Exception {
		launch();
	}
}
