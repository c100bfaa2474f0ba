/*
 * Robolectric checks of the rules that the helper and parser classes keep on their own, with no
 * services running. Covered are the connectivity test, the single cancelable progress dialog, the
 * parsers' empty result on unusable replies, and the MD5 format.
 */
package com.valbevia.maps.metromedellin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valbevia.maps.metromedellin.json.ParseContent;
import com.valbevia.maps.metromedellin.json.ParseCountriesContent;
import com.valbevia.maps.metromedellin.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void aConnectingNetworkIsNoNetwork() {
		// MainActivity serves only as a context for the system services and dialogs.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Arguments are detailed state, type, subtype, available, state: a network that is
		// available but still connecting reports isConnected false, so it must count as offline.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertFalse(Utils.isNetworkAvailable(activity));
	}

	@Test
	public void progressDialogIsOneCancellableDialog() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The dialog field is static and survives across tests in the same JVM, hence this reset.
		Utils.removeSimpleProgressDialog(); // one that a failed load in another test left up
		Utils.showSimpleProgressDialog(activity);
		Dialog first = ShadowDialog.getLatestDialog();
		Utils.showSimpleProgressDialog(activity);
		// A second show while the first dialog is up must reuse it instead of stacking a new one.
		assertEquals(first, ShadowDialog.getLatestDialog());
		assertTrue(shadowOf(first).isCancelable());

		Utils.removeSimpleProgressDialog();
		// Remove both dismisses the dialog and forgets it.
		assertFalse(first.isShowing());
	}

	@Test
	public void repliesThatAreNotServiceDataGiveNoItems() {
		// A bare instance is enough here, as only parsing helpers are called and no views or
		// lifecycle are needed.
		UserRegister activity = new UserRegister();
		// The two shapes are text that is not JSON at all, and JSON without "data"; both reach the
		// parsers' JSONException path and give empty lists.
		for (String reply : new String[] {"Connection refused", "{\"status\":\"true\"}"}) {
			assertTrue(new ParseContent(activity).getInfo(reply).isEmpty());
			assertTrue(new ParseCountriesContent(activity).getInfo(reply, null).isEmpty());
		}
		// For the error text, a reply that is not JSON gives "No data", and a status false reply
		// gives its own message.
		assertEquals("No data", activity.getErrorCode("Connection refused"));
		assertEquals("Down for maintenance", activity.getErrorCode("{\"status\":\"false\",\"message\":\"Down for maintenance\"}"));
	}

	@Test
	public void md5IsTheHexDigest() {
		// This checks the lowercase 32-character hex form of the digest of empty input.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.MD5(""));
	}
}
