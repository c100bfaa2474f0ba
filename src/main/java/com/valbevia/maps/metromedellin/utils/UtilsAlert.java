/*
 * Builds and shows an alert at once. The OK button has no listener, so pressing it only closes the
 * dialog and no result reaches the caller.
 */
package com.valbevia.maps.metromedellin.utils;

import android.app.AlertDialog;
import android.content.Context;

public class UtilsAlert {

	// An alert with an OK button; icon 0 shows none
	public static void createAlert(Context context, int icon, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null);
		if (icon != 0) {
			builder.setIcon(icon);
		}
		builder.show();
	}
}
