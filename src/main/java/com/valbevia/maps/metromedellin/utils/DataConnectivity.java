/*
 * Treats the device as online only when an active network exists and reports itself connected, so
 * a network that is still connecting counts as offline.
 */
package com.valbevia.maps.metromedellin.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DataConnectivity {

	// true when the active network is connected
	public static boolean checkConectivity(ConnectivityManager conMgr) {
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
