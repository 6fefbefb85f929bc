/*
 * Static helpers around WifiManager. One checks whether the current connection uses a given BSSID
 * and already has an IP address. The other finds the saved network that matches a scan result by
 * BSSID and unquoted SSID, then enables it. String comparisons go through WifiStrings.isSame.
 */
package net.zennora;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

import pf.WifiStrings;

@SuppressLint("MissingPermission")
public final class WifiUtils {

    public static boolean isConnectedTo(WifiManager wifiManager, String bssid) {
        // Requires a BSSID on both sides and a non-zero IP address, so a link that has not yet
        // received an address counts as not connected.
        if (bssid != null && wifiManager != null && wifiManager.getConnectionInfo() != null && wifiManager.getConnectionInfo().getBSSID() != null && wifiManager.getConnectionInfo().getIpAddress() != 0 && WifiStrings.isSame(bssid, wifiManager.getConnectionInfo().getBSSID())) {
            WifiLog.log("Already connected to: " + wifiManager.getConnectionInfo().getSSID() + "  BSSID: " + wifiManager.getConnectionInfo().getBSSID());
            return true;
        }

        return false;
    }

    public static boolean reEnableNetwork(WifiManager wifiManager, ScanResult targetResult) {
        if (wifiManager == null)
            return false;

        List<WifiConfiguration> settings = wifiManager.getConfiguredNetworks();
        boolean channelPresent = false;

        // A null target, or a null or empty saved list, returns false without enabling anything.
        if (settings == null || targetResult == null || settings.isEmpty())
            return channelPresent;

        for (WifiConfiguration setting : settings) {
            // Saved SSIDs can carry surrounding quotes, so they are stripped before comparing.
            // Only the first match is enabled, and passing true disables the other saved networks.
            if (WifiStrings.isSame(targetResult.BSSID, setting.BSSID) && WifiStrings.isSame(targetResult.SSID, stripQuotes(setting.SSID))) {
                channelPresent = wifiManager.enableNetwork(setting.networkId, true);
                break;
            }
        }

        WifiLog.log("reEnableNetworkIfPossible " + channelPresent);
        return channelPresent;
    }

    /**
     * Removes any run of leading and trailing double quotes, so "\"Home\"" gives "Home"; null and
     * empty values are returned unchanged.
     */
    private static String stripQuotes(String ssid) {
        if (ssid != null && !ssid.isEmpty()) {
            ssid = ssid.replaceAll("^\"*", "");
            ssid = ssid.replaceAll("\"*$", "");
        }
        return ssid;
    }
}
