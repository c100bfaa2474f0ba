/*
 * Checks the app's entry point as the manifest declares it: the launch intent is resolved through
 * the package manager, its activity is built, and the test requires that it is UserRegister, with
 * a visible action bar titled with the app name and a shown register button.
 */
package com.valbevia.maps.metromedellin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherOpensRegistrationWithTitleBar() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Asking the package manager follows whatever activity the manifest marks as launcher
		// instead of naming one here.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException when the resolved class is not an Activity, which
		// fails the test early.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

		// The launch intent is passed on so the activity starts exactly as the launcher would
		// start it.
		AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

		assertEquals(UserRegister.class, activity.getClass());
		assertTrue(activity.getSupportActionBar().isShowing());
		assertEquals(context.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
		assertTrue(activity.findViewById(R.id.bt_register).isShown());
	}
}
