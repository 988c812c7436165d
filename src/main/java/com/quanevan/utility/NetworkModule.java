/*
 * Reads the connection state from ConnectivityManager and, when the device is offline, can warn
 * the user with a toast, a dialog, or both. Either dialog button finishes the activity; "Settings"
 * first opens the wireless settings screen. getLocalIpAddress is independent: it scans the network
 * interfaces and returns the first address that is not loopback.
 */
package com.quanevan.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkModule {
	/**
	 * Only the mobile and Wi-Fi networks are checked; a device without one of them has no info for
	 * it, which counts as not connected.
	 */
	public static boolean checkInternetConnection(final Activity ctx,
			boolean msgShow, boolean openSetting) {
		boolean connected = false;
		ConnectivityManager connectManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
				|| (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED))
			connected = true;

		// msgShow and openSetting are checked separately, so passing both as true shows the toast
		// and the dialog together.
		if (connected == false && msgShow == true) {
			Toast.makeText(ctx,"Network connection is currently unavailable.", Toast.LENGTH_SHORT).show();
		}

		if (connected == false && openSetting == true) {
			// The dialog is shown without waiting for the user, so the method returns false before
			// any button is pressed.
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setTitle("Connection failed");
			builder.setMessage("Application requies internet connetion for the first run. Please enable internet connection on your device");
			builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							ctx.startActivity(new Intent(
									Settings.ACTION_WIRELESS_SETTINGS));
							ctx.finish();
						}
					});
			builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							ctx.finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
		return connected;
	}

	/**
	 * Returns the first non-loopback address in enumeration order, which may be IPv6. It returns
	 * null when no such address exists or when listing the interfaces throws SocketException.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("IP", ex.toString());
		}
		return null;
	}
}
