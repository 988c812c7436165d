/*
 * Covers the launcher screen online and offline. Online, Splash fetches basic data into
 * preferences, makes the image folders and finishes with an intent to the tab layout. Offline it
 * shows a toast and a dialog whose buttons both finish it. offline() replaces both the mobile and
 * the wifi network info, so every connectivity check sees a disconnected state.
 */
package com.elvoza.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The launcher screen: also the app's start command, see README. */
public class SplashTest extends AppTest {

	@Test
	public void onlineStartStoresBasicDataAndOpensTabs() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// The fetch runs on a worker and Splash finishes only after it, so the test waits rather
		// than checking right after setup.
		waitFor(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainTabsLayout.class.getName(), next.getComponent().getClassName());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
		// These values come from the sample data, showing the reply was stored under its own keys.
		assertEquals("Listen to the live radio on the home tab", prefs.getString("footer_text", null));
		assertEquals("12 Main Street, Colombo", prefs.getString("address_e", null));
		assertEquals("weather.example.org", prefs.getString("site5", null));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "NewsImgs").isDirectory());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ViewmoreImgs").isDirectory());
		// Launching the tabs from the returned intent checks that it is complete enough to start.
		start(MainTabsLayout.class, next);
	}

	@Test
	public void wifiOnlyDeviceStartsOnline() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No mobile info but connected wifi checks that a missing mobile network alone is not
		// taken as offline.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		waitFor(() -> splash.isFinishing());
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void offlineStartWarnsAndBothButtonsFinish() throws Exception {
		offline();
		// Each pass builds a new Splash, since a button click finishes the one before.
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			assertEquals("Network connection is currently unavailable.", ShadowToast.getTextOfLatestToast());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Connection failed", shadowOf(dialog).getTitle().toString());
			dialog.getButton(button).performClick();
			// Runs what the click posted, so the finish and any next activity are recorded.
			idle();
			assertTrue(splash.isFinishing());
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (button == AlertDialog.BUTTON_POSITIVE)
				assertEquals(Settings.ACTION_WIRELESS_SETTINGS, next.getAction());
			else
				assertNull(next);
		}
		// The pause gives a late fetch time to write; footer_text still null shows nothing was
		// fetched offline.
		Thread.sleep(300);
		assertNull(prefs().getString("footer_text", null));
	}

	@Test
	public void optionsMenuHasSettings() {
		// Offline, so no fetch outlives the test.
		offline();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		RoboMenu menu = new RoboMenu(splash);
		// Called directly on a RoboMenu, since no menu is opened in the test.
		assertTrue(splash.onCreateOptionsMenu(menu));
		MenuItem item = menu.findItem(R.id.menu_settings);
		assertEquals("Settings", item.getTitle().toString());
	}
}
