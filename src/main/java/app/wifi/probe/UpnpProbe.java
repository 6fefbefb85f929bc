/*
 * Checks TCP reachability of a host found over UPnP, but only while the phone's Wi-Fi is joined to
 * an access point whose BSSID matches one of four fixed prefixes. connect8819 checks the network
 * through getWifiInfo and isTargetDeviceNetwork and records the result in the static connecting
 * flag. It then either tries port 8819 or just logs the server type taken from the Server header.
 * All state lives in static fields shared by every caller.
 */
package app.wifi.probe;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.teleal.cling.model.message.UpnpHeaders;

import com.galsaza.app.ZentaliaApplication;
import logging.AppLogger;

/**
 * tcp探测工具
 */
public class UpnpProbe {

    /**
     * Starts true and is cleared after the first probe made on the target network; nothing here
     * sets it back to true.
     */
    public static boolean initialProbe = true;

    /**
     * 当前是否为目标设备的无线网络
     */
    public static boolean connecting = false;

    /**
     * 只探测8819的端口的连接性
     */
    public static void connect8819(String description, UpnpHeaders headers) {
        // 如果是目标设备的无线网络才去探测端口
        if (isTargetDeviceNetwork()) {
            connecting = true;
            getServerType( headers);
            // description is used as the host name. The call blocks the calling thread for up to
            // about five seconds while connecting.
            tryTcpConnect(description, 8819);
            if (initialProbe) {
                initialProbe = false;
            }
        }
        // 如果不是目标设备的无线网络，只输出服务类型日志，用于调试
        else {
            connecting = false;
            String serverType = getServerType(headers);
            AppLogger.logDebug("UPNP-SEARCH", "UpnpDescriptionTools:connect8819: try to getStatus & getDebugInfo ... " + serverType);
        }
    }

    /**
     * 获取 WiFi 信息
     */
    public static WifiInfo getWifiInfo() {
        // Returns null when the Wi-Fi system service is unavailable, which isTargetDeviceNetwork
        // treats as not on the target network.
        WifiManager wm = (WifiManager) ZentaliaApplication.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null)
            return null;
        return wm.getConnectionInfo();
    }


    /**
     * header中会有Server字段,存在https,http等信息
     */
    private static String getServerType(UpnpHeaders headers) {
        // Only the first Server value is checked, ignoring case. The most specific versions are
        // tested first, so "HTTPS 3.0" is not reported as plain "https". A missing header yields
        // an empty string, and a present but null value yields "http".
        if (headers != null && headers.containsKey("Server")) {
            String serverType = headers.get("Server")
                    .get(0);
            if (serverType == null)
                return "http";

            if (serverType.toLowerCase().contains("https 3.0"))
                return "https 3.0";

            if (serverType.toLowerCase().contains("https 2.0"))
                return "https 2.0";

            if (serverType.toLowerCase().contains("https"))
                return "https";
            return "http";
        }
        return "";
    }

    /**
     * 按 BSSID 前缀判断是否是目标设备的无线网络
     */
    private static boolean isTargetDeviceNetwork() {
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo == null)
            return false;
        String bssid = wifiInfo.getBSSID();
        if (bssid == null)
            return false;
        // Both the zero-padded and the unpadded form of the first octet are accepted, so either
        // string form of the BSSID matches.
        if (bssid.startsWith("00:22:6c") || bssid.startsWith("00:25:92")
            || bssid.startsWith("0:22:6c") || bssid.startsWith("0:25:92")) {
            return true;
        }
        return false;
    }


    /**
     * 尝试去连接目标设备的端口
     */
    private static void tryTcpConnect(String host, int port) {
        InetSocketAddress sockaddr = new InetSocketAddress(host, port);
        Socket socket = null;
        boolean connected = false;
        try {
            socket = new Socket();
            socket.setSoTimeout(5000);
            // The connect timeout bounds the handshake and setSoTimeout bounds reads, both at 5000
            // ms. A timeout is thrown as an IOException and counts as Failed.
            socket.connect(sockaddr, 5000);
            connected = socket.isConnected();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The socket is closed and the result logged whether connect succeeded or threw an
            // IOException.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            String status = connected ? "Success" : "Failed";
            AppLogger.log("UPNP-SEARCH", "Connect " + host + ":" + port + " " + status);
        }
    }

}
