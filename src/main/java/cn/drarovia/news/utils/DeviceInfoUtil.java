/*
 * Reads device and app facts for reports: the local IPv4 address, the Android ID, the app's
 * version name and code, and the active network's DNS servers. Each method is static and keeps no
 * state, and every one except getIp reaches the system through EcnsApplication.getInstance().
 * Failures are not thrown to the caller: the string methods fall back to an empty string and the
 * version code to 0.
 */
package cn.drarovia.news.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.provider.Settings;

import cn.drarovia.news.app.EcnsApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Device and app details for the reports sent to the server.
 */
public class DeviceInfoUtil {

    /**
     * The device's first IPv4 address other than loopback, or "" when it has none.
     */
    public static String getIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the device has no interfaces at all.
            if (interfaces == null) {
                return "";
            }
            // Interfaces and their addresses are tried in the order the system lists them, and the
            // first match wins.
            for (NetworkInterface ni : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are passed over even when no IPv4 address exists, which ends
                    // in the empty result.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(EcnsApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null; it becomes an empty string so callers can concatenate it.
        return id == null ? "" : id;
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 marks that the package lookup failed.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The DNS servers of the active network, separated by commas, or "" without a network.
     */
    public static String getDNS() {
        ConnectivityManager cm = (ConnectivityManager) EcnsApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "";
        }
        Network network = cm.getActiveNetwork();
        // No active network, or no link properties for it, both end in the empty result.
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        if (properties == null) {
            return "";
        }
        List<String> servers = new ArrayList<>();
        for (InetAddress address : properties.getDnsServers()) {
            servers.add(address.getHostAddress());
        }
        return android.text.TextUtils.join(",", servers);
    }

    private static PackageInfo getPackageInfo() {
        EcnsApplication app = EcnsApplication.getInstance();
        try {
            // Flags 0 asks for the basic PackageInfo only, which carries the version fields.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
