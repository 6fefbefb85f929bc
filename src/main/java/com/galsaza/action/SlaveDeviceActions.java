/*
 * Sends HTTP GET requests about a slave speaker through its master device: a status query, a
 * channel change and a volume change. Each builds a device URL from the master and the slave's IP,
 * adds an Accept-Language header with the current locale tag, and issues it through the shared
 * HttpClient2 instance. The status query hands the response to the caller's callback, while the
 * two setters supply their own callbacks that only log or print.
 */
package com.galsaza.action;

import com.galsaza.model.DeviceItem;
import com.galsaza.utils.LocaleTagUtils;

import device.command.DeviceUrls;

import logging.AppLogger;

import app.net.https.HttpClient2;
import app.net.https.HttpResult;
import app.net.https.NoOpCallback;

import java.util.ArrayList;
import java.util.List;

public class SlaveDeviceActions {

    /**
     * The response, success or error, goes straight to cb; nothing here inspects it.
     */
    public static void fetchSlaveStatus(DeviceItem master, DeviceItem slave, final NoOpCallback cb) {
        String ip = slave.IP;

        final HttpClient2 client = HttpClient2.getInstance();
        String url = DeviceUrls.getStatusUrl(master, ip);

        List<HttpClient2.KeyValue> headers = new ArrayList<>();
        headers.add(new HttpClient2.KeyValue("Accept-Language", LocaleTagUtils.getLocaleTag()));

        client.getWithHeaders(headers, url, cb);
    }

    public static void setSlaveChannel(DeviceItem master, DeviceItem slave, final int channel) {
        String ip = slave.IP;

        final HttpClient2 client = HttpClient2.getInstance();
        String url = DeviceUrls.getMultiroomChannelUrl(master, ip, channel);
        AppLogger.log("SPEAKER-UI", "slaveChannel" + url);

        List<HttpClient2.KeyValue> headers = new ArrayList<>();
        headers.add(new HttpClient2.KeyValue("Accept-Language", LocaleTagUtils.getLocaleTag()));


        client.getWithHeaders(headers, url, new NoOpCallback() {
            @Override
            public void onError2(Exception err) {
            }

            @Override
            public void onSuccess2(Object r) {
                // A null result is routed to the error handler above, which is empty, so a failed
                // channel change produces no report.
                if (r == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult res = (HttpResult) r;
                AppLogger.log("SPEAKER-UI", "slaveChannel " + res.body+ "channel=" + channel);
            }
        });
    }

    public static void setSlaveVolume(DeviceItem master, DeviceItem slave, int volume) {
         String ip = slave.IP;

        final HttpClient2 client = HttpClient2.getInstance();
        String url = DeviceUrls.getMultiroomVolumeUrl(master, ip, volume);
        AppLogger.log("SPEAKER-UI", "setSlaveVolume"  + url);

        List<HttpClient2.KeyValue> headers = new ArrayList<>();
        headers.add(new HttpClient2.KeyValue("Accept-Language", LocaleTagUtils.getLocaleTag()));


        client.getWithHeaders(headers, url, new NoOpCallback() {
            @Override
            public void onError2(Exception err) {
                err.printStackTrace();
            }

            @Override
            public void onSuccess2(Object r) {
                // A null result is sent to onError2, whose printed stack trace is the only failure
                // report for a volume change.
                if (r == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult res = (HttpResult) r;
            }
        });
    }
}
