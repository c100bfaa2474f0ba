/*
 * Static helpers shared by the screens: a network check built on DataConnectivity, a single
 * progress dialog, and an MD5 hex digest. The dialog lives in a static field, so a remove from any
 * caller closes whatever dialog another caller left up.
 */
package com.valbevia.maps.metromedellin.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

	private static ProgressDialog progressDialog;

	public static boolean isNetworkAvailable(Context context) {
		return DataConnectivity.checkConectivity((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	// One indeterminate dialog: a second show while it is up reuses it. Back cancels it.
	public static void showSimpleProgressDialog(Context context) {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(context, null, null, true, true);
		}
	}

	public static void removeSimpleProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// This is cleared even when the dialog was already cancelled, so the next show builds a
		// new dialog for its own context.
		progressDialog = null;
	}

	// hex digest
	public static String MD5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				// %02x prints each byte as two lowercase hex digits, negative ones as their
				// unsigned value (-1 becomes ff), so the 16-byte digest gives 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
