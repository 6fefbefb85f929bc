/*
 * Turns local-search broadcasts into UPnP device discoveries. If the intent carries ip, uuid,
 * statUUID and mac, the device's properties are fetched by IP, and the device is announced only
 * when its reported upnp_uuid is unknown to DeviceManager. Otherwise the device is announced at
 * once with the intent's ip and uuid. Announcing means building a synthetic SSDP search response
 * and passing it to the Cling router on a new thread, as if the device had replied.
 */
package com.galsaza.service.online_service.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galsaza.action.DeviceRequests;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceProperty;

import discovery.DeviceNotifyInfo;

import java.net.DatagramPacket;
import java.net.InetAddress;

import org.teleal.cling.UpnpService;
import org.teleal.cling.transport.Router;
import org.teleal.cling.transport.impl.DatagramProcessorImpl;
import org.teleal.cling.transport.spi.DatagramProcessor;

import app.upnp.DeviceManager;
import logging.AppLogger;

public class LocalOnlineBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.d("MUZO-UI", "LocalOnlineBroadcastReceiver receive++");
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("LOCAL_ONLINE_NOTIFY_DEVICE")) {
                // 本地搜索的设备通知是在线
            	String ip = "";
                String uuid = "";
                String statUuid = "";
                String mac = "";
            	
            	if(intent.hasExtra("ip"))
            		ip = intent.getStringExtra("ip");
            	if(intent.hasExtra("uuid"))
            		uuid = intent.getStringExtra("uuid");
            	if(intent.hasExtra("statUUID"))
            		statUuid = intent.getStringExtra("statUUID");
            	if(intent.hasExtra("mac"))
            		mac = intent.getStringExtra("mac");
            	
                // The property fetch runs only when all four values are present. With any one
                // missing, the intent's own ip and uuid are trusted directly, and an empty uuid
                // then stops in makeDeviceOnline.
                if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(statUuid) && !TextUtils.isEmpty(mac)) {
                    DeviceNotifyInfo deviceNotifyInfo = new DeviceNotifyInfo(ip, uuid, statUuid, mac);
                    fetchDeviceInfo(deviceNotifyInfo);
                } else {
                    DeviceNotifyInfo deviceNotifyInfo = new DeviceNotifyInfo(ip, uuid, "");
                    makeDeviceOnline(deviceNotifyInfo);
                }
            }
        }
    }

    /**
     * 获取设备属性信息
     */
    private void fetchDeviceInfo(final DeviceNotifyInfo deviceNotifyInfo) {
        if (TextUtils.isEmpty(deviceNotifyInfo.getIp())) {
            return;
        }
        DeviceRequests.fetchDevicePropertyByIp(deviceNotifyInfo.getIp(),
                true,
                new DeviceRequests.PropertyCallback() {
                    @Override
                    public void onSuccess(String res, DeviceProperty property) {
                        if (!TextUtils.isEmpty(property.upnp_uuid)
                                && DeviceManager.getInstance().getDeviceByUuid(property.upnp_uuid) == null) {
                            // The intent's values are replaced with the device's own values before
                            // announcing. If the device is already known, the request fails, or
                            // upnp_uuid is empty, nothing is sent.
                            deviceNotifyInfo.setUuid(property.upnp_uuid);
                            deviceNotifyInfo.setStatUuid(property.uuid);
                            deviceNotifyInfo.setMac(property.mac);
                            makeDeviceOnline(deviceNotifyInfo);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // nop
                    }
                });
    }

    private void makeDeviceOnline(final DeviceNotifyInfo deviceNotifyInfo) {
        if (TextUtils.isEmpty(deviceNotifyInfo.getUuid())) {
            return;
        }
        // Only the service holder is checked on the calling thread; the UpnpService and router are
        // read inside the worker thread, which quits without sending if either is null.
        if (ZentaliaApplication.instance.upnpService == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpnpService service = ZentaliaApplication.instance.upnpService.get();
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
                    AppLogger.d("DeviceLifecycle","LocalOnlineBroadcastReceiver:run:makeDeviceOnline: " + deviceNotifyInfo.getIp() + " " + deviceNotifyInfo.getUuid());
                    // A new thread is started for every announcement. The address lookup and the
                    // router call happen off the receiver's thread, and any Exception or
                    // AssertionError is only printed.
                    router.received(dp.read(InetAddress.getByName((deviceNotifyInfo.getIp())), d));
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (AssertionError e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the same CRLF-terminated search response as IPScanReceiver. LOCATION points to port
     * 59152 on the device's IP, MAC is added in upper case only when present, and USN is the uuid
     * followed by "::" and the MediaRenderer type.
     */
    private String buildSearchResponse(DeviceNotifyInfo deviceNotifyInfo) {
        StringBuffer sb = new StringBuffer();
        sb.append("HTTP/1.1 200 OK\r\n");
        sb.append("CACHE-CONTROL: max-age=1800\r\n");
        sb.append("LOCATION: " + "http://" + deviceNotifyInfo.getIp() + ":59152/description.xml\r\n");
        sb.append("SERVER: Linux/2.6.21 HTTPS 1.0\r\n");
        sb.append("ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n");
        if (!TextUtils.isEmpty(deviceNotifyInfo.getMac())) {
            sb.append("MAC: " + deviceNotifyInfo.getMac().toUpperCase() + "\r\n");
        }
        sb.append("USN: " + deviceNotifyInfo.getUuid() + "::urn:schemas-upnp-org:device:MediaRenderer:1\r\n");
        sb.append("\r\n");
        return sb.toString();
    }

}
