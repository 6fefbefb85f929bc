/*
 * Sends named commands to a device's httpapi.asp endpoint over HTTPS and reports the reply body
 * through ActionCallback. Setters and most queries build a small JSON payload with String.format
 * and go through httpPost, which posts "command=<name>&payload=<json>" as the raw body. Four
 * argument-free queries go through httpGet, which puts the command in the query string instead.
 * Both helpers use the client from HttpsClientFactory.getDefault(), log the request under the
 * Device-Setting tag and route a null reply object to onFailure.
 */
package com.galsaza.action;

import android.text.TextUtils;

import app.net.https.HttpClient2;
import app.net.https.HttpResult;
import app.net.https.HttpsClientFactory;
import app.net.https.NoOpCallback;
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.GeneralConfig;
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.LightColor;
import logging.AppLogger;

public class DeviceSettingRequests {
    public static void setVoiceLanguage(String IP, String service, String language, ActionCallback callback) {
        String command = "setVoiceLanguage";
        String payload = String.format("{\"source\": \"%s\",\"locale\": \"%s\"}", service, language);
        httpPost(IP, command, payload, callback);
    }

    public static void setVoiceRequestEndTone(String IP, String service, int endTone, ActionCallback callback) {
        String command = "setVoiceRequestEndTone";
        // endTone is sent as a quoted string, so 1 becomes "status": "1" rather than a JSON
        // number; the start-tone setter below does the same.
        String payload = String.format("{\"source\": \"%s\",\"status\": \"%s\"}", service, String.valueOf(endTone));
        httpPost(IP, command, payload, callback);
    }

    public static void setVoiceRequestStartTone(String IP, String service, int status, ActionCallback callback) {
        String command = "setVoiceRequestStartTone";
        String payload = String.format("{\"source\": \"%s\",\"status\": \"%s\"}", service, String.valueOf(status));
        httpPost(IP, command, payload, callback);
    }

    public static void getGeneralConfig(String IP, String type, String subType, ActionCallback callback) {
        String command = "getGernalConfig";

        String payload = String.format("{\"type\":\"%s\"}", type);
        // A null or empty subType leaves sub_type out. For type "a" with no subType the payload is
        // {"type":"a"}, and with subType "b" it is {"type":"a","sub_type":"b"}.
        if (!TextUtils.isEmpty(subType)) {
            payload = String.format("{\"type\":\"%s\",\"sub_type\":\"%s\"}", type, subType);
        }
        httpPost(IP, command, payload, callback);
    }

    public static void getLwaState(String IP, ActionCallback callback) {
        String command = "getLWAState";
        // An empty payload still produces the key, giving the body command=getLWAState&payload=.
        String payload = "";
        httpPost(IP, command, payload, callback);
    }

    public static void getLightColorPicker(String IP, ActionCallback callback) {
        String command = "getLightColorPicker";
        String payload = "";
        httpPost(IP, command, payload, callback);
    }

    public static void getPersonalListeningMode(String IP, ActionCallback callback) {
        String command = "getPersonalListeningMode";
        String payload = "";
        httpPost(IP, command, payload, callback);
    }

    public static void getSupportedVoiceLanguage(String IP, String service, ActionCallback callback) {
        String command = "getSupportedVoiceLanguage";
        // The voice getters share this single-key payload naming the source service, e.g.
        // {"source": "s"}.
        String payload = String.format("{\"source\": \"%s\"}", service);
        httpPost(IP, command, payload, callback);
    }

    public static void getVoiceLanguage(String IP, String service, ActionCallback callback) {
        String command = "getVoiceLanguage";
        String payload = String.format("{\"source\": \"%s\"}", service);
        httpPost(IP, command, payload, callback);
    }

    public static void getVoiceRequestEndTone(String IP, String service, ActionCallback callback) {
        String command = "getVoiceRequestEndTone";
        String payload = String.format("{\"source\": \"%s\"}", service);
        httpPost(IP, command, payload, callback);
    }

    public static void getVoiceRequestStartTone(String IP, String service, ActionCallback callback) {
        String command = "getVoiceRequestStartTone";
        String payload = String.format("{\"source\": \"%s\"}", service);
        httpPost(IP, command, payload, callback);
    }


    public static void httpGet(String IP, String command, ActionCallback callback) {
        HttpClient2 httpsClient = HttpsClientFactory.getDefault();
        String url = String.format("https://%s/httpapi.asp?command=%s", IP, command);
        // The same buffer is reused when the reply arrives, so the response log line repeats the
        // request line before the body.
        StringBuffer log = new StringBuffer("");
        log.append("http body get ");
        log.append(url);
        AppLogger.d("Device-Setting", log.toString());
        httpsClient.get(url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object obj) {
                super.onSuccess2(obj);
                // After the base handler runs, a null reply is turned into a failure instead of a
                // success.
                if (obj == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult result = (HttpResult) obj;
                // The response is logged only when a callback is present.
                if (callback != null) {
                    log.append("      response = ");
                    log.append(result.body);
                    AppLogger.d("Device-Setting", log.toString());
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



    public static void httpPost(String IP, String command, String payload, ActionCallback callback) {
        HttpClient2 httpsClient = HttpsClientFactory.getDefault();
        String url = String.format("https://%s/httpapi.asp?", IP);
        String body = String.format("command=%s&payload=%s", command, payload);
        StringBuffer log = new StringBuffer("");
        log.append("http body post ");
        log.append(url);
        // the payload may carry auth codes, so only the command is logged
        log.append(String.format("command=%s", command));
        AppLogger.d("Device-Setting", log.toString());
        // The prepared body is the last argument of postRaw, after the callback and a null.
        httpsClient.postRaw(url, new NoOpCallback() {
            @Override
            public void onSuccess2(Object obj) {
                super.onSuccess2(obj);
                if (obj == null) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult result = (HttpResult) obj;
                if (callback != null) {
                    log.append("        response = ");
                    log.append(result.body);
                    AppLogger.d("Device-Setting", log.toString());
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
        }, null, body);
    }

    /**
     * The caller supplies the complete JSON payload, which is sent unchanged.
     */
    public static void deleteWifiHistory(String IP, String payload, ActionCallback callback) {
        String command = "deleteWifiHistory";
        httpPost(IP, command, payload, callback);
    }


    /**
     * Goes through httpGet, so the command travels in the URL and no payload key is sent.
     */
    public static void getAvsInfo(String IP, ActionCallback callback) {
        String command = "getAvsInfo";
        httpGet(IP, command, callback);
    }
    public static void getChromecastOptIn(String IP, ActionCallback callback) {
        String command = "getChromecastOptIn";
        httpGet(IP, command, callback);
    }

    public static void getDeviceName(String IP, ActionCallback callback) {
        String command = "getDeviceName";
        httpGet(IP, command, callback);
    }


    public static void getWifiHistory(String IP, ActionCallback callback) {
        String command = "getWifiHistory";
        httpGet(IP, command, callback);
    }

    public static void sendAppController(String IP, String keyPressed, ActionCallback callback) {
        String command = "sendAppController";
        // The key is wrapped as {"key_pressed": "<key>"}, e.g. "up" gives {"key_pressed": "up"}.
        String payload = String.format("{\"key_pressed\": \"%s\"}", keyPressed);
        httpPost(IP, command, payload, callback);
    }

    public static void setC4aPermissionStatus(String IP, String status, ActionCallback callback) {
        String command = "setC4aPermissionStatus";
        String payload = String.format("{\"status\": \"%s\"}", status);
        httpPost(IP, command, payload, callback);
    }

    public static void setChromecastOptIn(String IP, String optIn, ActionCallback callback) {
        String command = "setChromecastOptIn";
        String payload = String.format("{\"opt_in\": \"%s\"}", optIn);
        httpPost(IP, command, payload, callback);
    }

    public static void setDeviceName(String IP, String deviceName, ActionCallback callback) {
        String command = "setDeviceName";
        String payload = String.format("{\"device_name\": \"%s\"}", deviceName);
        httpPost(IP, command, payload, callback);
    }

    public static void setSysSetting(String IP, String name, boolean DST, ActionCallback callback) {
        String command = "setSysSetting";
        // The timezone object is nested, and %s formats DST as the quoted text "true" or "false".
        // For name "Z" and DST true the payload is {"timezone": {"name": "Z","DST": "true"}}.
        String payload = String.format("{\"timezone\": {\"name\": \"%s\",\"DST\": \"%s\"}}", name, DST);
        httpPost(IP, command, payload, callback);
    }

    public static void renameGroup(String IP, String name, ActionCallback callback) {
        String command = "renameGroup";
        String payload = String.format("{\"name\": \"%s\"}", name);
        httpPost(IP, command, payload, callback);
    }

    public static void requestLwaLogout(String IP, ActionCallback callback) {
        String command = "requestLWALogout";
        String payload = "";
        httpPost(IP, command, payload, callback);
    }

    /**
     * Uses the same command spelling and the same two payload layouts as getGeneralConfig, with
     * value added as an unquoted number.
     */
    public static void setGeneralConfig(String IP, GeneralConfig generalConfig, ActionCallback callback) {
        String command = "setGernalConfig";
        // value uses %d, so getValue must return an integral type. Anything else throws
        // IllegalFormatConversionException while formatting. sub_type follows the same rule as in
        // getGeneralConfig.
        String payload = String.format("{\"type\":\"%s\",\"value\":%d}", generalConfig.getType(), generalConfig.getValue());
        if (!TextUtils.isEmpty(generalConfig.getSubType())) {
            payload = String.format("{\"type\":\"%s\",\"sub_type\":\"%s\",\"value\":%d}", generalConfig.getType(), generalConfig.getSubType(), generalConfig.getValue());
        }
        httpPost(IP, command, payload, callback);
    }

    /**
     * The three values fill the authorization_code, client_id and redirect_uri keys; the request
     * log line carries only the command name.
     */
    public static void setLwaAuthCode(String IP, String authCode, String clientId, String redirectUrl, ActionCallback callback) {
        String command = "setLWAAuthCode";
        String payload = String.format("{\"authorization_code\": \"%s\",\"client_id\": \"%s\",\"redirect_uri\": \"%s\"}", authCode, clientId, redirectUrl);
        httpPost(IP, command, payload, callback);
    }


    public static void setLightColorPicker(String IP, LightColor lightColor, ActionCallback callback) {
        String command = "setLightColorPicker";
        // All four values are formatted with %d, so each getter must return an integral type; for
        // loop 1 and colour 255,0,0 the payload is {"loop":1,"r":255,"g":0,"b":0 }.
        String payload = String.format("{\"loop\":%d,\"r\":%d,\"g\":%d,\"b\":%d }", lightColor.getLoop(), lightColor.getRed(), lightColor.getGreen(), lightColor.getBlue());
        httpPost(IP, command, payload, callback);
    }


    public static void setPersonalListeningMode(String IP, boolean status, ActionCallback callback) {
        String command = "setPersonalListeningMode";
        // The flag is sent as the text "on" or "off", not as true or false.
        String payload = String.format("{\"status\": \"%s\"}", status ? "on" : "off");
        httpPost(IP, command, payload, callback);
    }
}
