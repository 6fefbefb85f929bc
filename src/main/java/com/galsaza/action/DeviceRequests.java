/*
 * Issues HTTP GET requests to a device and turns the asynchronous NoOpCallback replies into
 * narrower callbacks. Each typed wrapper follows the same path: a null reply object is routed to
 * onError2 with an "err" exception. Otherwise the object is cast to HttpResult and its body is
 * passed on, parsed into DeviceProperty where a property is wanted. The plain wrappers hand the
 * caller's NoOpCallback straight to the client, so the caller gets the raw reply. Most requests go
 * through HttpClient2.getInstance(), while the host-addressed ones use
 * HttpsClientFactory.getDefault() or SharedHttpClient.getInstance3().
 */
package com.galsaza.action;

import android.net.Uri;

import app.net.https.HttpClient2;
import app.net.https.HttpResult;
import app.net.https.HttpsClientFactory;
import app.net.https.NoOpCallback;
import app.net.https.SharedHttpClient;
import com.galsaza.model.DeviceInfoParam;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;
import com.galsaza.utils.GsonUtils2;
import device.command.DeviceUrls;
import logging.AppLogger;

public class DeviceRequests {

    /**
     * Receives both the raw status body and its parsed DeviceProperty, so callers can keep the
     * text alongside the model.
     */
    static public interface PropertyCallback {
        void onSuccess(String response, DeviceProperty property);

        void onFailure(Throwable t);
    }

    /**
     * Reads the extended status from the URL DeviceUrls.getStatusExUrl builds without changing the
     * DeviceItem; refreshDeviceProperty requests the same URL but also stores the result on the
     * device.
     */
    static public void fetchDeviceProperty(final DeviceItem device, final PropertyCallback callback) {
        HttpClient2 httpClient = HttpClient2.getInstance();
        httpClient.get(DeviceUrls.getStatusExUrl(device), new NoOpCallback() {
            @Override
            public void onSuccess2(Object obj) {
                // A missing result object is reported as a failure rather than as an empty
                // success.
                if (obj == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult result = (HttpResult) obj;
                // Parsing and the caller's onSuccess share this try block, so an exception from
                // either one goes to onError2 and reaches the caller as onFailure, possibly after
                // onSuccess already ran.
                try {
                    DeviceProperty property = DeviceProperty.withJsonConvert(result.body);
                    if (callback != null) {
                        callback.onSuccess(result.body, property);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError2(e);
                }
            }

            @Override
            public void onError2(Exception e) {
                // The failure goes only to the caller; nothing is logged here, unlike the
                // host-based variant below.
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Same parsing path as fetchDeviceProperty but addressed by a raw host. A true isLocal uses
     * HttpsClientFactory.getDefault(), and false uses SharedHttpClient.getInstance3().
     */
    static public void fetchDevicePropertyByIp(String ip, boolean isLocal, final PropertyCallback callback) {
        HttpClient2 httpClient = isLocal ? HttpsClientFactory.getDefault() : SharedHttpClient.getInstance3();
        httpClient.get(DeviceUrls.getStatusExUrlForHost(ip), new NoOpCallback() {
            @Override
            public void onSuccess2(Object obj) {
                if (obj == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult result = (HttpResult) obj;
                try {
                    DeviceProperty property = DeviceProperty.withJsonConvert(result.body);
                    if (callback != null) {
                        callback.onSuccess(result.body, property);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError2(e);
                }
            }

            @Override
            public void onError2(Exception e) {
                // Logs the exception message at the f level before reporting, so a failed host
                // lookup leaves a trace even when callback is null.
                AppLogger.f("APP-UI", "DeviceProperty==>failure==>" + e.getMessage());
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Get streaming status
     */
    static public interface StreamingStatusCallback {
        void onSuccess(String status);
        void onFailure(Throwable t);
    }

    public static void getStreamingStatus(String ip, StreamingStatusCallback callback) {
        String url = String.format("https://%s/httpapi.asp?command=getStreamingStatus", ip);
        HttpClient2 httpsClient = HttpsClientFactory.getDefault();
        httpsClient.get(url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object obj) {
                // In both handlers the base NoOpCallback method runs first, before the null check
                // and before the caller is told.
                super.onSuccess2(obj);
                if (obj == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult result = (HttpResult) obj;
                if (callback != null) {
                    callback.onSuccess(result.body);
                }
            }
            @Override
            public void onError2(Exception e) {
                super.onError2(e);
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }
    /**
     * Uri.encode escapes the command before DeviceUrls.getPlayerCmdUrl places it in the URL, e.g.
     * "a b" becomes "a%20b" and ':' becomes "%3A"; the reply goes untouched to the caller's
     * callback.
     */
    static public void sendEncodedCommand(final DeviceItem device, final String encodedCmd, final NoOpCallback callback) {
        HttpClient2 httpClient = HttpClient2.getInstance();
        httpClient.get(DeviceUrls.getPlayerCmdUrl(device, Uri.encode(encodedCmd)), callback);
    }

    /**
     * Requests the URL DeviceUrls.getFactoryRestoreUrl builds for the device and passes the raw
     * reply to callback.
     */
    static public void getDeviceStatusRaw(final DeviceItem device, final NoOpCallback callback) {
        HttpClient2 httpClient = HttpClient2.getInstance();
        httpClient.get(DeviceUrls.getFactoryRestoreUrl(device), callback);
    }

    static public void getButton(final DeviceItem device, final NoOpCallback callback) {
        HttpClient2 httpClient = HttpClient2.getInstance();
        // device and device.devStatus must be non-null, because both are dereferenced before any
        // request is made.
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = device.IP;
        param.security = device.devStatus.security;
        // The command name is appended directly to the prefix HttpClient2.buildUrl returns for the
        // IP.
        httpClient.get(HttpClient2.buildUrl(param.IP)+"button_get",callback);
    }

    /**
     * value is handed as-is to DeviceUrls.getTimeSyncUrl; no encoding is applied here, unlike
     * sendEncodedCommand.
     */
    static public void sendCommandWithValue(final DeviceItem device, final String value, final NoOpCallback callback) {
        HttpClient2 httpClient = HttpClient2.getInstance();
        httpClient.get(DeviceUrls.getTimeSyncUrl(device, value), callback);
    }

    static public interface SleepTimerCallback {
        void onSuccess(String body);
        void onFailure(Throwable t);
    }

    /**
     * A null device fails at once on the calling thread and no request is made. With a device,
     * timerValue goes into DeviceUrls.getSleepTimerSetUrl and the raw body is returned.
     */
    static public void setSleepTimer(final DeviceItem device, int timerValue, final SleepTimerCallback callback) {
        if(device == null){
            if(callback!=null) {
                callback.onFailure(new Exception("shut down device null exception"));
            }
            return ;
        }

        HttpClient2 httpClient = HttpClient2.getInstance();
        httpClient.get(DeviceUrls.getSleepTimerSetUrl(device, timerValue), new NoOpCallback() {
            @Override
            public void onSuccess2(Object obj) {
                if (obj == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult result = (HttpResult) obj;
                if (callback != null) {
                    callback.onSuccess(result.body);
                }
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Like getButton, this needs a non-null device and devStatus, appends GetSyncPlayExtraDelay to
     * the buildUrl prefix and hands the raw reply to callback.
     */
    static public void getSyncPlayExtraDelay(DeviceItem device, NoOpCallback callback){
        HttpClient2 httpClient = HttpClient2.getInstance();
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = device.IP;
        param.security = device.devStatus.security;
        httpClient.get(HttpClient2.buildUrl(param.IP)+"GetSyncPlayExtraDelay",callback);
    }

    /**
     * Reads the current sleep timer and logs the body at debug level under the Device tag before
     * returning it unparsed; unlike setSleepTimer it has no null check on device.
     */
    static public void getSleepTimer(final DeviceItem device, final SleepTimerCallback callback) {
        HttpClient2 httpClient = HttpClient2.getInstance();
        httpClient.get(DeviceUrls.getSleepTimerUrl(device), new NoOpCallback() {
            @Override
            public void onSuccess2(Object obj) {
                if (obj == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult result = (HttpResult) obj;
                AppLogger.d("Device", "getSleepTimer:result:"+ result.body);
                if (callback != null) {
                    callback.onSuccess(result.body);
                }
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * keyString is appended after "button_reset:" without encoding, e.g. key "k1" gives the
     * command button_reset:k1.
     */
    static public void resetButton(final DeviceItem device,String keyString,final NoOpCallback callback){
        HttpClient2 httpClient = HttpClient2.getInstance();
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = device.IP;
        param.security = device.devStatus.security;
        httpClient.get(HttpClient2.buildUrl(param.IP)+"button_reset:"+keyString,callback);
    }

    /**
     * The EQ requests from here on share one shape: a fixed command name appended to the buildUrl
     * prefix of device.IP, with the raw reply passed to callback.
     */
    static public void getEqBand(final DeviceItem device,final NoOpCallback callback){
        HttpClient2 httpClient = HttpClient2.getInstance();
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = device.IP;
        param.security = device.devStatus.security;
        httpClient.get(HttpClient2.buildUrl(param.IP)+"EQGetBand",callback);
    }

    static public void getEqList(final DeviceItem device,final NoOpCallback callback){
        HttpClient2 httpClient = HttpClient2.getInstance();
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = device.IP;
        param.security = device.devStatus.security;
        httpClient.get(HttpClient2.buildUrl(param.IP)+"EQGetList",callback);
    }

    /**
     * eqId goes in unencoded after a colon; for id 3 the command is EQLoad:3.
     */
    static public void loadEq(final DeviceItem device,String eqId,final NoOpCallback callback){
        HttpClient2 httpClient = HttpClient2.getInstance();
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = device.IP;
        param.security = device.devStatus.security;
        httpClient.get(HttpClient2.buildUrl(param.IP)+"EQLoad:"+eqId,callback);
    }

    static public void eqOff(final DeviceItem device,final NoOpCallback callback){
        HttpClient2 httpClient = HttpClient2.getInstance();
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = device.IP;
        param.security = device.devStatus.security;
        httpClient.get(HttpClient2.buildUrl(param.IP)+"EQOff",callback);
    }

    static public void getEqStat(final DeviceItem device,final NoOpCallback callback){
        HttpClient2 httpClient = HttpClient2.getInstance();
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = device.IP;
        param.security = device.devStatus.security;
        httpClient.get(HttpClient2.buildUrl(param.IP)+"EQGetStat",callback);
    }

    /**
     * Fetches the same extended status as fetchDeviceProperty and writes it into the device before
     * the callback. devStatus becomes the parsed property, its deviceStatus field keeps the raw
     * body, and deviceInfoDictionary is parsed from the same body by GsonUtils2.parseJsonToMap2.
     */
    static public void refreshDeviceProperty(final DeviceItem device, final PropertyCallback callback) {
        HttpClient2 httpClient = HttpClient2.getInstance();
        httpClient.get(DeviceUrls.getStatusExUrl(device), new NoOpCallback() {
            @Override
            public void onSuccess2(Object obj) {
                if (obj == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult result = (HttpResult) obj;
                try {
                    DeviceProperty property = DeviceProperty.withJsonConvert(result.body);
                    if (device != null) {
                        device.devStatus = property;
                        // This must follow the devStatus assignment, or the raw body would be set
                        // on the old property object and dropped with it.
                        device.devStatus.deviceStatus = result.body;
                        // If this parse throws, devStatus has already been replaced, yet the
                        // caller receives onFailure instead of onSuccess.
                        device.deviceInfoDictionary = GsonUtils2.parseJsonToMap2(result.body);
                    }
                    if (callback != null) {
                        callback.onSuccess(result.body, property);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError2(e);
                }
            }

            @Override
            public void onError2(Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }
}
