/*
 * Receives BonjourManager's device events: first resolve, unchanged or changed re-resolve, and
 * confirmed offline.
 */
package app.discovery;

import dnssd.ServiceInfo;

public interface DeviceListener {

    void onDeviceReady(ServiceInfo serviceInfo);

    void onDeviceUpdated(ServiceInfo serviceInfo);

    void onDeviceOnline(ServiceInfo serviceInfo);

    void onDeviceOffline(ServiceInfo serviceInfo);
}
