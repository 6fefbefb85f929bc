/*
 * Sends three requests to a device's AlarmService (fetch user info, log in, check login status)
 * and turns the JSON string each reply carries under "Result" into result objects for caller
 * callbacks. Each public method finds the service by the device's uuid in DlnaProviderPool and
 * reports failure at once if the device or the service is missing. Otherwise it parses the reply
 * inside the service's callback. Parsing user info also reads and writes JalsaLinSession
 * preferences, so a locally stored custom radio value overrides the one the device reports.
 * Failures reach callers as new Exceptions with fixed messages instead of the underlying error.
 */
package app.jalsalin;

import android.text.TextUtils;

import com.galsaza.model.DeviceItem;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sh.BaseResult;
import sh.LoginResult;

import app.upnp.AlarmService;
import app.upnp.DlnaProviderPool;
import upnp.callback.ResultCallback;
import logging.AppLogger;
import app.parser.JalsaLinManager;

/**
 * Holds no state of its own apart from the singleton; all per-request state lives in the anonymous
 * ResultCallback instances.
 */
public class JalsaLinApi {
    private static JalsaLinApi instance;

    private JalsaLinApi() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static JalsaLinApi getInstance() {
        if (instance == null) {
            instance = new JalsaLinApi();
        }

        return instance;
    }

    /**
     * Receives the outcome of fetchUserInfo; when the device reports a jalsalin_new status, this
     * callback is passed on to JalsaLinManager rather than called here.
     */
    public interface UserInfoCallback {
        void onSuccess(NIHeartRadioGetUserInfoItem item);

        void onFailure(Throwable error);
    }

    /**
     * Shared by login and fetchLoginStatus: login delivers a LoginResult, while fetchLoginStatus
     * delivers a SimpleResult or null.
     */
    public interface LoginCallback {
        void onSuccess(BaseResult item);

        void onFailure(Throwable error);
    }

    /**
     * Absent keys become empty strings, except accessToken, which is left unassigned when missing.
     * Returns null when content does not parse as a JSON object, and login reports that null as a
     * failed login.
     */
    private BaseResult parseLoginResult(String content) {
        LoginResult result = new LoginResult();
        try {
            JSONObject json = new JSONObject(content);

            String userid = "";
            if (json.has("userId")){
                userid = json.getString("userId");
            }
            result.userId = userid;

            String sessionId = "";
            if (json.has("sessionId")){
                sessionId = json.getString("sessionId");
            }
            result.sessionId = sessionId;

            if (json.has("accessToken")){
                result.accessToken = json.getString("accessToken");
            }

            String countryCode = "";
            if (json.has("countryCode")){
                countryCode = json.getString("countryCode");
            }
            result.countryCode = countryCode;

            String status = "";
            if (json.has("status")){
                status = json.getString("status");
            }
            result.status = status;

            String subStatus = "";
            if (json.has("subStatus")){
                subStatus = json.getString("subStatus");
            }
            result.subStatus = subStatus;

            String userMessage = "";
            if (json.has("userMessage")){
                userMessage = json.getString("userMessage");
            }
            result.userMessage = userMessage;

            String msg = "";
            if (json.has("msg")){
                msg = json.getString("msg");
            }
            result.msg = msg;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Reads only msg, defaulting to an empty string: "{}" gives a SimpleResult with msg "", while
     * text that is not JSON gives null.
     */
    private BaseResult parseSimpleResult(String content) {
        SimpleResult result = new SimpleResult();
        try {
            JSONObject json = new JSONObject(content);

            String msg = "";
            if (json.has("msg")){
                msg = json.getString("msg");
            }
            result.msg = msg;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Static, so it runs without the singleton. Returns null on a JSON parse error; otherwise
     * every field it reaches is filled, with an empty string when its key is absent.
     */
    public static NIHeartRadioGetUserInfoItem parseUserInfo(String content) {
        NIHeartRadioGetUserInfoItem ret = new NIHeartRadioGetUserInfoItem();

        try {
            JSONObject json = new JSONObject(content);

            String msg = "";
            if (json.has("msg")){
                msg = json.getString("msg");
            } else {
                // A reply without msg gets this placeholder so the status check below has a
                // non-null value to compare.
                msg = "Auto_Define";
            }
            ret.msg = msg;

            // For these two statuses the item returns with only msg set, and the preferences below
            // are neither read nor written.
            if (ret.msg != null && (ret.msg.equals("not login") || ret.msg.equals("action timeout"))) {
                return ret;
            }

            String name = "";
            if (json.has("name")){
                name = json.getString("name");
            }
            ret.name = name;

            String user_password = "";
            if (json.has("user_password")){
                user_password = json.getString("user_password");
            }
            ret.user_password = user_password;

            // The session id arrives URL-encoded and is decoded as UTF-8, so "a%2Bb" becomes
            // "a+b". If decoding throws, sessionId is left unassigned.
            if (json.has("sessionId")){
                try {
                    ret.sessionId = URLDecoder.decode(json.getString("sessionId"), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                ret.sessionId = "";
            }

            String profileId = "";
            if (json.has("profileId")) {
                profileId = json.getString("profileId");
            }
            ret.profileId = profileId;

            String customRadio = "";
            if (json.has("custom.radio")) {
                customRadio = json.getString("custom.radio");
            }
            ret.customRadio = customRadio;

            // The "customRadio" key is consulted only when "custom.radio" is missing or empty; for
            // {"custom.radio":"","customRadio":"x"} the result is "x".
            if (TextUtils.isEmpty(ret.customRadio)) {
                if (json.has("customRadio")) {
                    customRadio = json.getString("customRadio");
                }
                ret.customRadio = customRadio;
            }

            // A locally stored value takes precedence; otherwise the device's value is stored locally
            String explicit = JalsaLinSession.getInstance().getLocalExplicit();
            if (!TextUtils.isEmpty(explicit)) {
                ret.customRadio = explicit;
            } else {
                // saveCustomRadio ignores empty values and also writes local_explicit. So once a
                // non-empty value has been saved here, later replies take the stored value in the
                // branch above instead of their own.
                JalsaLinSession.getInstance().saveCustomRadio(ret.customRadio);
            }

            String countryCode = "";
            if (json.has("countryCode")){
                countryCode = json.getString("countryCode");
            }
            ret.countryCode = countryCode;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return ret;
    }

    /**
     * uuid is forwarded to requestUserInfo, while the service itself is looked up by the device's
     * uuid. When callback is null the reply is never parsed, so the preference updates in
     * parseUserInfo do not happen either.
     */
    public void fetchUserInfo(DeviceItem deviceItem, String uuid, final UserInfoCallback callback) {
        if (deviceItem == null) {
            if (callback != null) {
                callback.onFailure(new Exception("device is null"));
            }
            return;
        }

        final DeviceItem device = deviceItem;
        AlarmService service = DlnaProviderPool.getInstance().getProvider(device.uuid);
        if (service != null) {
            service.requestUserInfo(uuid, new ResultCallback() {
                @Override
                public void onSuccess(Map result) {
                    if (callback != null) {
                        // The result map must contain "Result"; if it is absent, toString throws
                        // here and no failure is reported to the callback.
                        String content = result.get("Result").toString();
                        AppLogger.d("MUZO-UI","IHEART_NEW Result received");
                        NIHeartRadioGetUserInfoItem res = parseUserInfo(content);
                        if (res == null) {
                            callback.onFailure(new Exception("Get User Info Failed."));
                            return;
                        }
                        // devStatus must be non-null. An empty jalsalin_new returns the parsed
                        // info directly; otherwise the info and the callback go to
                        // JalsaLinManager.fetchLocationConfig, and this method does not call the
                        // callback itself.
                        if (TextUtils.isEmpty(device.devStatus.jalsalin_new)) {
                            callback.onSuccess(res);
                        } else {
                            JalsaLinManager.fetchLocationConfig(res, callback);
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (callback != null) {
                        // The original error is dropped, so callers only see this fixed message.
                        callback.onFailure(new Exception("Get User Info Failed."));
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onFailure(new Exception("dlna service is null"));
            }
        }
    }

    /**
     * Sends the credentials and profileId to the device and reports the parsed LoginResult;
     * nothing is stored locally here, since saving goes through JalsaLinSession.saveLoginInfo
     * separately.
     */
    public void login(DeviceItem deviceItem, String username, String email, String password, String profileId, final LoginCallback callback) {
        if (deviceItem == null) {
            if (callback != null) {
                callback.onFailure(new Exception("device is null"));
            }
            return;
        }

        final DeviceItem device = deviceItem;
        AlarmService service = DlnaProviderPool.getInstance().getProvider(device.uuid);
        if (service != null) {
            service.login(username, email, password, profileId, new ResultCallback() {
                @Override
                public void onSuccess(Map result) {
                    if (callback != null) {
                        String content = result.get("Result").toString();
                        AppLogger.d("MUZO-UI","IHEART_NEW Login Result received");
                        // Null means the reply was not valid JSON. Any reply that parses counts as
                        // success, whatever its status or msg fields say.
                        BaseResult res = parseLoginResult(content);
                        if (res == null) {
                            callback.onFailure(new Exception("User Login Failed."));
                            return;
                        }
                        callback.onSuccess(res);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (callback != null) {
                        callback.onFailure(new Exception("User Login Failed."));
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onFailure(new Exception("dlna service is null"));
            }
        }
    }

    /**
     * Unlike the other two requests, a reply that fails to parse still reaches onSuccess, as a
     * null result.
     */
    public void fetchLoginStatus(DeviceItem deviceItem, String uuid, final LoginCallback callback) {
        if (deviceItem == null) {
            if (callback != null) {
                callback.onFailure(new Exception("device is null"));
            }
            return;
        }

        final DeviceItem device = deviceItem;
        AlarmService service = DlnaProviderPool.getInstance().getProvider(device.uuid);
        if (service != null) {
            service.fetchLoginStatus(uuid, new ResultCallback() {
                @Override
                public void onSuccess(Map result) {
                    if (callback != null) {
                        String content = result.get("Result").toString();
                        BaseResult resl = parseSimpleResult(content);
                        callback.onSuccess(resl);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (callback != null) {
                        callback.onFailure(new Exception("User Login Failed."));
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onFailure(new Exception("dlna service is null"));
            }
        }
    }
}
