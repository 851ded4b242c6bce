package com.lorbeno.anglersalmanac2015.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Whether the device has a network, as the ConnectivityManager reports it. */
@Singleton
public class NetworkUtils {

	private final ConnectivityManager _connectivityManager;

	@Inject
	public NetworkUtils(ConnectivityManager connectivityManager) {
		_connectivityManager = connectivityManager;
	}

	/** True when there is an active network and it is connected. */
	@SuppressWarnings("deprecation")
	public boolean isOnline() {
		NetworkInfo info = _connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
