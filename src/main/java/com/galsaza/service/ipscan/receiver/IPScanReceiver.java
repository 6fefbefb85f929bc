/*
 * Turns IP-scan broadcasts into UPnP device discoveries. The device's properties are fetched over
 * HTTP by IP. When the reported upnp_uuid is not yet known to DeviceManager, a synthetic SSDP
 * search response is built and handed to the Cling router as if that IP had answered an M-SEARCH.
 * Cling then loads the description from LOCATION and registers the device. Each injected notice is
 * also cached in DeviceCache2.notifyInfoMap under its uuid.
 */
package com.galsaza.service.ipscan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galsaza.action.DeviceRequests;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceProperty;

import discovery.DeviceNotifyInfo;
import cache.DeviceCache2;

import java.net.DatagramPacket;
import java.net.InetAddress;

import org.teleal.cling.UpnpService;
import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.transport.Router;
import org.teleal.cling.transport.impl.DatagramProcessorImpl;
import org.teleal.cling.transport.spi.DatagramProcessor;

import app.upnp.DeviceManager;
import logging.AppLogger;

public class IPScanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("IPSCAN_NOTIFY_DEVICE")) {
                String ip = intent.getStringExtra("ip");
                String uuid = intent.getStringExtra("uuid");
                String statUuid = intent.getStringExtra("statUUID");
                String mac = intent.getStringExtra("mac");
                // Both ip and uuid must be non-empty to take the checkAndNotify path; any other
                // combination falls back to a lookup by IP alone.
                if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(uuid)) {
                    DeviceNotifyInfo deviceNotifyInfo = new DeviceNotifyInfo(ip, uuid, statUuid, mac);
                    checkAndNotify(deviceNotifyInfo);
                } else {
                    // If ip is also empty, queryDeviceByIp returns at once and the broadcast is
                    // dropped.
                    queryDeviceByIp(ip);
                }
            }
        }
    }

    private void checkAndNotify(final DeviceNotifyInfo notifyInfo) {
        if (TextUtils.isEmpty(notifyInfo.getIp())) {
            return;
        }
        // The uuid, statUUID and mac from the intent are only placeholders here: on success all
        // three are overwritten with the values the device itself reports.
        DeviceRequests.fetchDevicePropertyByIp(notifyInfo.getIp(),
                true,
                new DeviceRequests.PropertyCallback() {
                    @Override
                    public void onSuccess(String res, DeviceProperty property) {
                        // An empty upnp_uuid, or one already known to DeviceManager, ends the flow
                        // silently, as does any request failure.
                        if (!TextUtils.isEmpty(property.upnp_uuid)
                                && DeviceManager.getInstance().getDeviceByUuid(property.upnp_uuid) == null) {
                            notifyInfo.setUuid(property.upnp_uuid);
                            notifyInfo.setStatUuid(property.uuid);
                            notifyInfo.setMac(property.mac);
                            sendOnlineNotice(notifyInfo);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // nop
                    }
                });
    }

    private void queryDeviceByIp(final String ip) {
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        DeviceRequests.fetchDevicePropertyByIp(ip,
                true,
                new DeviceRequests.PropertyCallback() {
                    @Override
                    public void onSuccess(String res, DeviceProperty property) {
                        // Unlike checkAndNotify, this path also requires the reported upnp_uuid to
                        // contain the text "uuid" before the device is announced.
                        if (!TextUtils.isEmpty(property.upnp_uuid)
                                && property.upnp_uuid.contains("uuid")
                                && DeviceManager.getInstance().getDeviceByUuid(property.upnp_uuid) == null) {
                            DeviceNotifyInfo notifyInfo = new DeviceNotifyInfo(ip, property.upnp_uuid, property.uuid, property.mac);
                            sendOnlineNotice(notifyInfo);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // nop
                    }
                });
    }

    private void sendOnlineNotice(DeviceNotifyInfo deviceNotifyInfo) {
        if (TextUtils.isEmpty(deviceNotifyInfo.getUuid())) {
            return;
        }
        // The map entry is written before the UPnP service checks, so the cache is updated even
        // when the service, its UpnpService or its router is not available.
        DeviceCache2.notifyInfoMap.put(deviceNotifyInfo.getUuid(), deviceNotifyInfo);
        ZentaliaApplication app = ZentaliaApplication.instance;
        AndroidUpnpService upnpService = app.upnpService;
        if (upnpService == null) {
            return;
        }
        UpnpService service = upnpService.get();
        if (service == null) {
            return;
        }
        Router router = service.getRouter();
        if (router == null) {
            return;
        }
        byte[] bytes = buildSearchResponse(deviceNotifyInfo).getBytes();
        DatagramPacket d = new DatagramPacket(bytes, bytes.length);
        DatagramProcessor dp = new DatagramProcessorImpl();
        try {
            AppLogger.d("IPSCAN", "makeDeviceOnline: " + deviceNotifyInfo.getIp() + " " + deviceNotifyInfo.getUuid());
            // The packet is parsed as if it came from the device's own address, so the router
            // treats it like a real network reply. Parse errors, lookup errors and AssertionErrors
            // from the stack are only printed.
            router.received(dp.read(InetAddress.getByName((deviceNotifyInfo.getIp())), d));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (AssertionError e) {
            e.printStackTrace();
        }
    }

    private String buildSearchResponse(DeviceNotifyInfo deviceNotifyInfo) {
        StringBuffer sb = new StringBuffer();
        sb.append("HTTP/1.1 200 OK\r\n");
        sb.append("CACHE-CONTROL: max-age=1800\r\n");
        sb.append("LOCATION: " + "http://" + deviceNotifyInfo.getIp() + ":59152/description.xml\r\n");
        sb.append("SERVER: Linux/2.6.21 HTTPS 1.0\r\n");
        sb.append("ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n");
        // The MAC header is written only when a MAC is known, and in upper case.
        if (!TextUtils.isEmpty(deviceNotifyInfo.getMac())) {
            sb.append("MAC: " + deviceNotifyInfo.getMac().toUpperCase() + "\r\n");
        }
        // USN joins the uuid and the MediaRenderer search target with "::", matching the ST line
        // above.
        sb.append("USN: " + deviceNotifyInfo.getUuid() + "::urn:schemas-upnp-org:device:MediaRenderer:1\r\n");
        sb.append("\r\n");
        return sb.toString();
    }

}
