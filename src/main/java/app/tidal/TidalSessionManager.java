/*
 * Keeps the account's login record and token expiry in shared preferences and hands out access
 * tokens from them. requestAccessToken passes back the stored token while it is valid, or asks the
 * configured handler for a new one once it has expired; checkPremiumState builds on it to query
 * the premium endpoint on the shared executor and retry on failure. A new login flows through
 * refreshAccessToken into updateUserInfo, which stores the record and expiry and then fetches a
 * session id in the background through fetchSessionId. Every read parses the record again from
 * preferences through getUserInfo, so each method sees the others' writes.
 */
package app.tidal;

import android.text.TextUtils;
import android.util.Log;

import listener.TokenCallback;
import listener.PlaylistCreateCallback;
import auth.AmazonTokenListener;
import app.locale2.CryptoUtils;
import app.locale2.DebugLog;
import app.locale2.ExecutorHolder;
import app.locale2.JsonUtils;
import app.locale2.PrefsUtils;
import api.TidalHttp;
import api.TidalUrls;

import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalPremiumBean;
import com.zentalia.lpmstidal.bean.TidalSession;
import com.zentalia.lpmstidal.bean.TidalUserInfo;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TidalSessionManager {
    /**
     * Held only in memory and set through setTokens; requestAccessToken does not read these, it
     * uses the stored login record.
     */
    private static String accessToken;
    private static String refreshToken;

    /**
     * Failed premium-state attempts, shared by every call; reset only when checkPremiumState is
     * called with a non-null callback.
     */
    private static int retryCount;
    /**
     * Post-increments, so callers check the updated field afterwards rather than the returned
     * value.
     */
    static int nextRetryCount() { return retryCount++; }

    /**
     * Drops the stored expiry and login record; updateUserInfo calls this before saving a
     * different user's record.
     */
    public static void clearCache() { PrefsUtils.remove(TidalManager.getInstance().getPreferences(), "tidal_token_expires"); PrefsUtils.remove(TidalManager.getInstance().getPreferences(), "tidal_user_info"); }

    public static String getAccessToken() { return accessToken; }

    /**
     * Sets TidalManager's free-account flag from the premium endpoint. The callback gets onSuccess
     * with empty strings once, whatever the outcome, because retries pass null and so neither
     * reset the count nor call back again.
     */
    public static void checkPremiumState(final PlaylistCreateCallback callback) {
        DebugLog.logError("LPMSTidal", "getPremiumState count = " + retryCount);
        if (callback != null) {
            // A caller-started check gets a fresh retry budget; internal retries keep counting.
            retryCount = 0;
        }
        requestAccessToken(new TokenCallback() {
            @Override
            public void onToken(final String str) {
                ExecutorHolder.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.logError("LPMSTidal", "getPremiumState access token present = " + !TextUtils.isEmpty(str));
                        boolean z = true;
                        // An empty token counts as a failed attempt and is retried like a network
                        // error.
                        if (TextUtils.isEmpty(str)) {
                            z = false;
                        } else {
                            try {
                                Request request = new Request.Builder().url(TidalUrls.getPremiumStateUrl()).get().addHeader("Authorization", "Bearer " + str).build();
                                // Blocking call, made on the executor thread rather than the
                                // thread that delivered the token.
                                Response execute = TidalHttp.getInstance().getClient().newBuilder().build().newCall(request).execute();
                                ResponseBody body = execute.body();
                                String string = "";
                                // The body is read fully into a string and then closed; with no
                                // body the text stays empty and the attempt fails below.
                                if (body != null) {
                                    string = body.string();
                                    body.close();
                                }
                                DebugLog.logDebug("LPMSTidal", "getPremiumState = " + string);
                                if (!execute.isSuccessful() || TextUtils.isEmpty(string)) {
                                    z = false;
                                } else {
                                    TidalPremiumBean tidalPremiumBean = JsonUtils.fromJson(string, TidalPremiumBean.class);
                                    if (tidalPremiumBean != null) {
                                        TidalManager.getInstance().setFreeAccount(!tidalPremiumBean.isPremiumAccess());
                                    } else {
                                        TidalManager.getInstance().setFreeAccount(false);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DebugLog.logInfo("LPMSTidal", "getPremiumState error = " + e.getMessage());
                                z = false;
                            }
                        }
                        // The caller only learns that the check ran; success and failure look the
                        // same to it.
                        PlaylistCreateCallback playlistCreateCallback = callback;
                        if (playlistCreateCallback != null) {
                            playlistCreateCallback.onSuccess("", "");
                        }
                        // Example after a caller resets the count to 0: the first failure makes it
                        // 1 and retries, the second makes it 2 and retries, the third makes it 3
                        // and stops, so there are at most three attempts.
                        if (!z) {
                            nextRetryCount();
                            if (retryCount < 3) {
                                checkPremiumState(null);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exc) {
                // Token failures share the same callback and retry budget as failed premium
                // requests.
                PlaylistCreateCallback playlistCreateCallback = callback;
                if (playlistCreateCallback != null) {
                    playlistCreateCallback.onSuccess("", "");
                }
                DebugLog.logInfo("LPMSTidal", "getTidalAccessToken error = " + exc.getMessage());
                nextRetryCount();
                if (retryCount < 3) {
                    checkPremiumState(null);
                }
            }
        });
    }

    /**
     * Returns the session id, reusing a stored one without any network call; otherwise it GETs the
     * sessions endpoint with the stored access token, copies the parsed id into the record and
     * saves it.
     */
    public static String fetchSessionId(TidalUserInfo tidalUserInfo) {
        if (tidalUserInfo != null && !TextUtils.isEmpty(tidalUserInfo.getSessionId())) {
            return tidalUserInfo.getSessionId();
        }
        String str;
        try {
            Request request = new Request.Builder().url(api.TidalUrls.apiBase() + "sessions").get().addHeader("Authorization", "Bearer " + tidalUserInfo.getAccess_token()).build();
            Response execute = TidalHttp.getInstance().getClient().newBuilder().build().newCall(request).execute();
            ResponseBody body = execute.body();
            String responseText = "";
            if (body != null) {
                responseText = body.string();
                body.close();
            }
            // The status code and body are kept only for the log line written after the request.
            StringBuilder append = new StringBuilder().append("getSession : code = ").append(execute.code()).append("\nresult = ").append(responseText);
            if (!execute.isSuccessful() || TextUtils.isEmpty(responseText)) {
                str = append.toString();
            } else {
                str = append.toString();
                TidalSession tidalSession = JsonUtils.fromJson(responseText, TidalSession.class);
                DebugLog.logDebug("LPMSTidal", "session = " + JsonUtils.toJson(tidalSession));
                // The session id changes only when the body parses; on failure the record keeps
                // its old id.
                if (tidalSession != null) {
                    Log.e("LPMSTidal", "seesion id = " + tidalSession.getSessionId());
                    tidalUserInfo.setSessionId(tidalSession.getSessionId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = e.getMessage();
        }
        DebugLog.logInfo("LPMSTidal", str);
        // Saved even after a failed request, with false so the stored expiry is left unchanged.
        saveUserInfo(tidalUserInfo, false);
        DebugLog.logDebug("LPMSTidal", "tidal user info saved");
        return tidalUserInfo.getSessionId();
    }

    /**
     * Synchronized, so overlapping token requests read the stored record and expiry one at a time.
     */
    public static synchronized void requestAccessToken(final TokenCallback belreNoSearch) {
        TidalUserInfo userInfo = getUserInfo();
        // A missing record or an empty access token counts as no account and goes straight to
        // onError.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccess_token())) {
            DebugLog.logInfo("LPMSTidal", "getTidalAccessToken error null account");
            if (belreNoSearch != null) {
                belreNoSearch.onError(new Exception("error null account"));
            }
        } else {
            long tokenExpiry = getTokenExpiry();
            // Expiry and now are both in seconds. Example: expiry 1000 and now 900 is still valid;
            // because 1000 <= 900 + 300, a background refresh starts and the stored token is still
            // returned.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            if (tokenExpiry <= currentTimeMillis) {
                // When no config is set, an expired token reaches neither onToken nor onError.
                if (TidalManager.getInstance().getConfig() != null) {
                    // The config's handler delivers the new token or the error; onMessage output
                    // is dropped.
                    TidalManager.getInstance().getConfig().onAction("Tidal", new AmazonTokenListener() {
                        @Override
                        public void onMessage(String str) {
                        }

                        @Override
                        public void onToken(String str) {
                            if (belreNoSearch != null) {
                                belreNoSearch.onToken(str);
                            }
                        }

                        @Override
                        public void onError(Exception exc) {
                            if (belreNoSearch != null) {
                                belreNoSearch.onError(exc);
                            }
                        }
                    });
                }
            } else {
                // Token is still valid; refresh it in the background if it expires within five minutes
                if (tokenExpiry <= currentTimeMillis + 300 && TidalManager.getInstance().getConfig() != null) {
                    // Passes no listener, so this call does not wait for the refresh and returns
                    // the stored token just below.
                    TidalManager.getInstance().getConfig().onAction("Tidal", null);
                }
                if (belreNoSearch != null) {
                    belreNoSearch.onToken(userInfo.getAccess_token());
                }
            }
        }
    }

    /**
     * Written by saveUserInfo only when its flag is true, and compared against the current time in
     * seconds.
     */
    private static long getTokenExpiry() { return PrefsUtils.getLong(TidalManager.getInstance().getPreferences(), "tidal_token_expires"); }

    /**
     * Quality is stored per user under the user id plus a fixed suffix; with no stored user the
     * result is -1.
     */
    public static int getLocalQuality() {
        String userIdKey = getUserIdKey();
        if (TextUtils.isEmpty(userIdKey)) {
            return -1;
        }
        return PrefsUtils.getInt(TidalManager.getInstance().getPreferences(), userIdKey + "tidal_local_quality");
    }

    /**
     * Parses a new object from preferences each time; changes to it are not kept until passed to
     * saveUserInfo.
     */
    public static TidalUserInfo getUserInfo() { return JsonUtils.fromJson(PrefsUtils.getString(TidalManager.getInstance().getPreferences(), "tidal_user_info"), TidalUserInfo.class); }

    private static String getUserIdKey() {
        TidalUserInfo userInfo = getUserInfo();
        // Example: user id 42 gives "42", so the quality key becomes "42tidal_local_quality"; with
        // no record or user the key is empty.
        return (userInfo == null || userInfo.getUser() == null) ? "" : String.valueOf(userInfo.getUser().getUserId());
    }

    /**
     * An empty or null argument leaves the earlier value in place, so either token can be updated
     * alone.
     */
    public static void setTokens(String str, String str2) {
        if (!TextUtils.isEmpty(str)) {
            accessToken = str;
        }
        if (!TextUtils.isEmpty(str2)) {
            refreshToken = str2;
        }
    }

    /**
     * With no stored user nothing is written, so a quality chosen before login is lost.
     */
    public static synchronized void saveLocalQuality(int i) {
        String userIdKey = getUserIdKey();
        if (!TextUtils.isEmpty(userIdKey)) {
            PrefsUtils.putInt(TidalManager.getInstance().getPreferences(), userIdKey + "tidal_local_quality", i);
        }
    }

    /**
     * Writes the record to preferences; when the flag is true it also stores the record's
     * expires_in as the token expiry.
     */
    public static synchronized void saveUserInfo(TidalUserInfo tidalUserInfo, boolean z) {
        DebugLog.logDebug("LPMSTidal", "saveTidalUserInfo, has info = " + (tidalUserInfo != null));
        if (tidalUserInfo != null) {
            TidalUserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                // The stored refresh token always replaces the incoming one whenever a record
                // already exists.
                tidalUserInfo.setRefresh_token(userInfo.getRefresh_token());
            }
            if (z) {
                PrefsUtils.putLong(TidalManager.getInstance().getPreferences(), "tidal_token_expires", tidalUserInfo.getExpires_in());
            }
            PrefsUtils.putObject(TidalManager.getInstance().getPreferences(), "tidal_user_info", tidalUserInfo);
        }
    }

    /**
     * Merges a freshly obtained login into the stored record, then fetches a session id off the
     * calling thread.
     */
    private static void updateUserInfo(TidalUserInfo tidalUserInfo) {
        TidalUserInfo userInfo = getUserInfo();
        // Any missing record or user, or a different user id, is treated as a new account.
        if (userInfo == null || userInfo.getUser() == null || tidalUserInfo.getUser() == null || userInfo.getUser().getUserId() != tidalUserInfo.getUser().getUserId()) {
            // Clearing first means saveUserInfo finds no stored record, so the previous user's
            // refresh token is not copied onto the new one.
            clearCache();
            saveUserInfo(tidalUserInfo, true);
        } else {
            // For the same user only the access token and expiry change; the stored session id and
            // other fields are kept.
            userInfo.setAccess_token(tidalUserInfo.getAccess_token());
            userInfo.setExpires_in(tidalUserInfo.getExpires_in());
            saveUserInfo(userInfo, true);
        }
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Reads the record back from preferences, so the session fetch sees what was just
                // saved.
                fetchSessionId(getUserInfo());
            }
        });
    }

    /**
     * Decrypts the record's access token in place, using the given key and the app context, before
     * storing it through updateUserInfo.
     */
    public static void refreshAccessToken(TidalUserInfo tidalUserInfo, String str) {
        tidalUserInfo.setAccess_token(CryptoUtils.decryptWithKey(str, tidalUserInfo.getAccess_token(), TidalManager.getInstance().getContext()));
        updateUserInfo(tidalUserInfo);
    }
}
