/*
 * Answers Wi-Fi questions through the application's system services: the current connection info,
 * the SSID without its surrounding quotes, whether Wi-Fi is connected, and whether the connected
 * access point's BSSID starts with one of a fixed set of prefixes.
 */
package com.galsaza.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galsaza.app.ZentaliaApplication;

public class WifiUtils {

    public static WifiInfo getWifiInfo() {
        WifiManager manager = (WifiManager) ZentaliaApplication.instance.getSystemService(Context.WIFI_SERVICE);
        return manager.getConnectionInfo();
    }

    public static String getWifiSsid() {
        WifiInfo info = getWifiInfo();

        String wfSSID = "";
        if(info != null){
            // Android reports a UTF-8 SSID wrapped in double quotes; the quotes are removed below,
            // and a null SSID or null info yields "".
            wfSSID = info.getSSID();
        }
        if( wfSSID != null ){
            //剥去引号
            wfSSID = ZentaliaApplication.stripQuotes( wfSSID );
        }
        else{
            wfSSID = "";
        }
        return wfSSID;
    }

    public static boolean isWifiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) ZentaliaApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) return false;
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the CONNECTED state counts, so a connection that is still being set up gives false.
        return mWifi != null && mWifi.getState() == NetworkInfo.State.CONNECTED;
    }

    public static boolean isZentaLiaBssid(String bssid) {
        if (bssid == null)
            return false;
        // The prefix test is case-sensitive and in lowercase; variants without the first octet's
        // leading zero cover BSSIDs printed unpadded.
        return bssid.startsWith("00:22:6c") | bssid.startsWith("00:25:92") | bssid.startsWith("0:22:6c") | bssid.startsWith("0:25:92") | bssid.startsWith("02:22:6c");
    }

    public static boolean isConnectedToZentaLiaDevice() {
        boolean isConnected = false;
        WifiInfo info = getWifiInfo();
        if (info != null) {
            isConnected = isZentaLiaBssid(info.getBSSID());
        }
        return isConnected;
    }

    public static String stripQuotes(String value) {
        if (value == null) {
            return null;
        } else if (value.startsWith("\"")) {
            value = value.substring(1);
        }

        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }

        return value;
    }
}
