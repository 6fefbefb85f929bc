/*
 * Turns a device's account replies into model items: login, logout and user-info requests go
 * through the AlarmService that DlnaProviderPool holds for a device uuid, and each reply's
 * "Result" entry, a JSON string, is parsed here and handed to the caller's callback. With no
 * service for the uuid, the callback's onError runs at once and no request is sent. A transport
 * failure reaches the caller as a new Exception with a fixed message, not as the original error. A
 * reply that is not valid JSON parses to null, and that null is still passed to onSuccess.
 */
package app.rhapsody;

import android.text.TextUtils;

import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.model.rhapsody.RhapsodyLoginBaseItem;
import com.galsaza.model.rhapsody.RhapsodyLoginItem;
import com.galsaza.utils.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLogger;
import app.upnp.AlarmService;
import app.upnp.DlnaProviderPool;
import upnp.callback.ResultCallback;

public class RhapsodyAccountManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null; the manager keeps
     * no state of its own.
     */
    private static final RhapsodyAccountManager instance = new RhapsodyAccountManager();

    private RhapsodyAccountManager() {
    }

    public static RhapsodyAccountManager getInstance() {
        return instance;
    }

    /**
     * Reads a login reply. If both code and message are non-empty, the reply counts as an error
     * and is returned at once; the token and profile fields are then never assigned. Otherwise
     * each absent key is stored as an empty string, so a success reply without access_token gives
     * access_token "", not null. Malformed JSON prints a stack trace and returns null.
     */
    private RhapsodyLoginBaseItem parseLoginResponse(String content) {
        RhapsodyLoginItem retItem = new RhapsodyLoginItem();

        JSONObject object = null;
        try {
            object = new JSONObject(content);
            if (object.has("code")) {
                retItem.code = object.getString("code");
            } else {
                retItem.code = "";
            }

            if (object.has("message")) {
                retItem.message = object.getString("message");
            } else {
                retItem.message = "";
            }

            if (!StringUtils.isEmpty(retItem.code) && !StringUtils.isEmpty(retItem.message)) {
                return retItem;
            }
            if (object.has("access_token")) {
                retItem.access_token = object.getString("access_token");
            } else {
                retItem.access_token = "";
            }

            if (object.has("refresh_token")) {
                retItem.refresh_token = object.getString("refresh_token");
            } else {
                retItem.refresh_token = "";
            }

            if (object.has("expires_in")) {
                retItem.expires_in = object.getString("expires_in");
            } else {
                retItem.expires_in = "";
            }

            if (object.has("token_type")) {
                retItem.token_type = object.getString("token_type");
            } else {
                retItem.token_type = "";
            }

            if (object.has("username")) {
                retItem.username = object.getString("username");
            } else {
                retItem.username = "";
            }

            if (object.has("first_name")) {
                retItem.first_name = object.getString("first_name");
            } else {
                retItem.first_name = "";
            }

            if (object.has("last_name")) {
                retItem.last_name = object.getString("last_name");
            } else {
                retItem.last_name = "";
            }

            if (object.has("guid")) {
                retItem.guid = object.getString("guid");
            } else {
                retItem.guid = "";
            }

            if (object.has("catalog")) {
                retItem.catalog = object.getString("catalog");
            } else {
                retItem.catalog = "";
            }
            return retItem;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Used for logout replies. The returned object is a RhapsodyLoginItem with only msg set, and a
     * missing msg becomes "".
     */
    private RhapsodyLoginBaseItem parseMessageResponse(String content) {
        RhapsodyLoginBaseItem retItem = new RhapsodyLoginItem();
        JSONObject object = null;
        try {
            object = new JSONObject(content);

            if (object.has("msg")) {
                retItem.msg = object.getString("msg");
            } else {
                retItem.msg = "";
            }
            return retItem;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a user-info reply. A missing msg becomes "Auto_Define", and a msg of "not login" or
     * "action timeout" stops parsing with every other field unset; for example {"msg":"not
     * login","username":"a"} yields msg "not login" and no username. Absent catalog, access_token
     * and expires_in become null, while other absent strings become "" and isSuspended becomes
     * false.
     */
    public RhapsodyGetUserInfoItem parseUserInfoResponse(String content) {
        RhapsodyGetUserInfoItem retItem = new RhapsodyGetUserInfoItem();

        JSONObject object = null;
        try {
            object = new JSONObject(content);

            if (object.has("msg")) {
                retItem.msg = object.getString("msg");
            } else {
                retItem.msg = "Auto_Define";
            }
            if (retItem.msg != null && (retItem.msg.equals("not login") || retItem.msg.equals("action timeout")))
                return retItem;
            if (object.has("username")) {
                retItem.username = object.getString("username");
            } else {
                retItem.username = "";
            }

            if (object.has("passwd")) {
                retItem.passwd = object.getString("passwd");
            } else {
                retItem.passwd = "";
            }

            if (object.has("catalog")) {
                retItem.catalog = object.getString("catalog");
            } else {
                retItem.catalog = null;
            }

            if (object.has("access_token")) {
                retItem.access_token = object.getString("access_token");
                // An access_token key that is present but empty is reported as a logged-out reply
                // by setting msg to "not login", though the remaining fields are still filled in.
                if (TextUtils.isEmpty(retItem.access_token))
                    retItem.msg = "not login";
            } else {
                retItem.access_token = null;
            }

            if (object.has("refresh_token")) {
                retItem.refresh_token = object.getString("refresh_token");
            } else {
                retItem.refresh_token = "";
            }

            if (object.has("expires_in")) {
                retItem.expires_in = object.getString("expires_in");
            } else {
                retItem.expires_in = null;
            }

            if (object.has("guid")) {
                retItem.guid = object.getString("guid");
            } else {
                retItem.guid = "";
            }

            if (object.has("isSuspended")) {
                // getBoolean throws JSONException for a value that is neither a boolean nor the
                // text true or false in any letter case, and that makes the whole parse return
                // null.
                retItem.isSuspended = object.getBoolean("isSuspended");
            } else {
                retItem.isSuspended = false;
            }

            if (object.has("state")) {
                retItem.state = object.getString("state");
            } else {
                retItem.state = "";
            }
            return retItem;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the device with this uuid for the account held under token. The reply is parsed only
     * when a callback is present, and parseUserInfoResponse may hand that callback null.
     */
    public void fetchUserInfo(String uuid, String token, final UserInfoCallback callback) {
        AlarmService service = DlnaProviderPool.getInstance().getProvider(uuid);
        if (service == null) {
            if (callback != null) {
                callback.onError(new Exception("dlna service is null"));
            }
            return;
        }
        service.getUserInfo(token, new ResultCallback() {
            @Override
            public void onSuccess(Map result) {
                if (callback != null) {
                    String userInfo = result.get("Result").toString();
                    // the result carries credentials and tokens, so only its arrival is logged
                    AppLogger.d("MUZO-UI", "getUserInfo: result received");
                    RhapsodyGetUserInfoItem userInfoItem = parseUserInfoResponse(userInfo);
                    callback.onSuccess(userInfoItem);

                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onError(new Exception("Get User Info Failed."));
                }
            }
        });
    }

    /**
     * Passes the credentials, key and ivKey unchanged to the device's AlarmService.login. The
     * reply goes through parseLoginResponse, so the callback has to check for an error item (code
     * and message both set) or for null.
     */
    public void login(final String uuid, String account, String password, String key, String ivKey, final LoginCallback callback) {
        AlarmService service = DlnaProviderPool.getInstance().getProvider(uuid);
        if (service == null) {
            if (callback != null) {
                callback.onError(new Exception("dlna service is null"));
            }
            return;
        }
        service.login(account, password, key, ivKey, new ResultCallback() {
            @Override
            public void onSuccess(Map result) {
                if (callback != null) {
                    String userInfo = result.get("Result").toString();
                    // the result carries tokens, so only its arrival is logged
                    AppLogger.d("MUZO-UI", "getUserLogin: result received");
                    RhapsodyLoginBaseItem loginbBaseItem = parseLoginResponse(userInfo);
                    callback.onSuccess(loginbBaseItem);
                }
            }

            @Override
            public void onError(Throwable error) {
                // Only the error's message is logged; the callback gets a fresh Exception, so the
                // original cause is not passed on.
                AppLogger.d("MUZO-UI", "RHAPSODY Login error : " + error.getMessage());
                if (callback != null) {
                    callback.onError(new Exception("User Login Failed."));
                }
            }
        });
    }

    /**
     * Ends the session for token on the device. Unlike login, the reply is parsed before the
     * callback check. A failure reports the same "User Login Failed." text as login, so the
     * message alone does not tell the two apart.
     */
    public void logout(final String uuid, String token, final LoginCallback callback) {
        AlarmService service = DlnaProviderPool.getInstance().getProvider(uuid);
        if (service == null) {
            if (callback != null) {
                callback.onError(new Exception("dlna service is null"));
            }
            return;
        }
        service.logout(token, new ResultCallback() {
            @Override
            public void onSuccess(Map result) {
                String userInfo = result.get("Result").toString();
                RhapsodyLoginBaseItem loginbBaseItem = parseMessageResponse(userInfo);
                if (callback != null) {
                    callback.onSuccess(loginbBaseItem);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onError(new Exception("User Login Failed."));
                }
            }
        });
    }

    /**
     * Receives the result of fetchUserInfo; onSuccess may be given null when the reply was not
     * valid JSON.
     */
    public interface UserInfoCallback {
        void onSuccess(RhapsodyGetUserInfoItem item);

        void onError(Throwable throwable);
    }

    /**
     * Shared by login and logout: login delivers a full RhapsodyLoginItem, logout delivers one
     * with only msg set, and either may be null.
     */
    public interface LoginCallback {
        void onSuccess(RhapsodyLoginBaseItem item);

        void onError(Throwable throwable);
    }

}
