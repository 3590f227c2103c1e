/*
 * Reports the device's network status through the application-wide context: whether any network is
 * connected, whether the active one is Wi-Fi or mobile, and a label for the connection.
 * getNetworkState and getProvidersName run the same checks in the same order. Each needs an active
 * network, then tests Wi-Fi before mobile, so Wi-Fi wins when both are up, and a connecting link
 * counts the same as a connected one. A missing ConnectivityManager or active network gives
 * NETWORN_NONE or "UNKONWN".
 */
package cn.drarovia.news.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.drarovia.news.app.EcnsApplication;

public class NetworkUtils {

	/**
	 * Return codes of getNetworkState; NETWORN_NONE is also returned when the active network is
	 * neither Wi-Fi nor mobile.
	 */
	public static final int NETWORN_NONE = 0;
	public static final int NETWORN_WIFI = 1;
	public static final int NETWORN_MOBILE = 2;

	/**
	 * Labels returned by getProvidersName: the fallback string and the Wi-Fi marker.
	 */
	private static final String UNKONWN = "UNKONWN";
	private static final String WIFI = "WIFI";

	/**
	 * 网络连接断开提示
	 */
	public static void noneNetWorkTip(Context context) {
		Toast.makeText(context, "We are unable to connect to the server. Please check your Internet connection and try again.", Toast.LENGTH_SHORT).show();
	}

	public static boolean isNetworkAvailable()
	{
		boolean isAvailable = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) EcnsApplication.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return isAvailable;
		}

		// Scans every network the manager knows, not just the active one, and stops at the first
		// in the CONNECTED state; a null or empty array leaves the result false.
		NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
		if (networkInfos != null)
		{
			int length = networkInfos.length;
			if (length > 0)
			{
				for (int i = 0; i < length; i++)
				{
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
					{
						isAvailable = true;
						break;
					}
				}
			}
		}

		return isAvailable;
	}

	public static int getNetworkState() {
		int netType = NETWORN_NONE;
		Context context = EcnsApplication.getInstance();
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return netType;
		}

		// With no active network the method returns NETWORN_NONE, even if a Wi-Fi or mobile entry
		// exists.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
		if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
			netType = NETWORN_WIFI;
			return netType;
		}
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
		if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
			netType = NETWORN_MOBILE;
			return netType;
		}
		return netType;
	}

	public static String getProvidersName() {
		Context context = EcnsApplication.getInstance();
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return UNKONWN;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return UNKONWN;
		}
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
		if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
			return WIFI;
		}
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
		if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
			// Only the mobile branch asks the telephony service, returning the operator name it
			// reports; a missing TelephonyManager yields "UNKONWN".
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager == null)
				return UNKONWN;
			return telephonyManager.getNetworkOperatorName();
		}
		return UNKONWN;
	}

}
