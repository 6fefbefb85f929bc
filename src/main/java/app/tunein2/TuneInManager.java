/*
 * Runs the TuneIn sign-in and token bookkeeping around the SDK's TuneInManager singleton, whose
 * shared preferences hold all persisted state. setCredentials stores the partner id and API key,
 * and fetchTokenByCode later sends them with the authorization code, device serial and location to
 * the account refresh endpoint. A successful reply is stored by saveUserInfo along with an expiry
 * time. refreshAccessToken compares that expiry with the clock to either return the account's
 * current token or ask the SDK config for a new one, and clearSession removes the stored user info
 * and expiry.
 */
package app.tunein2;

import android.text.TextUtils;

import com.zentalia.linkplaytuneinsdk.bean.LPTuneInUserInfo;
import com.zentalia.linkplaytuneinsdk.bean.RefreshTokenUpload;
import com.zentalia.lpmdpkit.bean.LPAccount;

import java.util.ArrayList;
import java.util.List;

import auth.AmazonTokenListener;
import app.callbacks2.LoadingCallback;
import app.callbacks2.StringCallback;
import app.http.HttpClient2;
import location.LocationProvider;
import app.locale2.CryptoUtils;
import app.locale2.DebugLog;
import app.locale2.JsonUtils;
import app.locale2.PrefsUtils;
import app.http.HttpResponse2;

public class TuneInManager {

    /**
     * Static and shared by all callers, and null until setCredentials receives a non-empty value.
     */
    private static String partnerId;
    private static String apiKey;

    /**
     * Null or empty arguments are ignored, so values set earlier are kept.
     */
    public static void setCredentials(String partnerId, String apiKey) {
        if (!TextUtils.isEmpty(partnerId))
            TuneInManager.partnerId = partnerId;
        if (!TextUtils.isEmpty(apiKey))
            TuneInManager.apiKey = apiKey;
    }

    /**
     * A random hex state is created and saved on first use and then reused. It also forms the
     * stored username "tunein" + state.
     */
    public static String getState() {
        String t = PrefsUtils.getString(com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getSharedPreferences(), "lp_tunein_state");
        if (TextUtils.isEmpty(t))
            t = generateState();
        return t;
    }

    private static String generateState() {
        String state = CryptoUtils.randomHex();
        PrefsUtils.putString(com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getSharedPreferences(), "lp_tunein_state", state);
        return state;
    }

    public static String getPartnerId() {
        return TuneInManager.partnerId;
    }

    public static String getApiKey() {
        return TuneInManager.apiKey;
    }

    /**
     * On success the callback receives onStart. On any failure, including a null response or a
     * reply without an access token, it receives onComplete. stateCallback must not be null,
     * because both paths call it directly.
     */
    public static void fetchTokenByCode(final String code, final LoadingCallback stateCallback) {
        List<HttpClient2.HttpHeader> headers = new ArrayList<>();
        headers.add(new HttpClient2.HttpHeader("x-api-key", getApiKey()));
        headers.add(new HttpClient2.HttpHeader("Content-Type", "application/json"));
        RefreshTokenUpload refreshTokenUpload = new RefreshTokenUpload();
        RefreshTokenUpload.ClientIdBean clientIdBean = new RefreshTokenUpload.ClientIdBean();
        clientIdBean.setPartner_id(TuneInManager.getPartnerId());
        clientIdBean.setSerial(com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getSerial());
        clientIdBean.setVersion("2.0");
        refreshTokenUpload.setClient_id(clientIdBean);
        RefreshTokenUpload.LocationBean location = new RefreshTokenUpload.LocationBean();
        location.setLatitude(LocationProvider.getInstance().getLatitude());
        location.setLongitude(LocationProvider.getInstance().getLongitude());
        refreshTokenUpload.setLocation(location);
        // The authorization code is sent in the refresh_token field of the body.
        refreshTokenUpload.setRefresh_token(code);
        String jsonBody = JsonUtils.toJson5(refreshTokenUpload);
        new HttpClient2().postBody(urls.TuneInUrls.accountBase + "account/refresh", new HttpClient2.ResultCallback() {
            @Override
            public void onError(Exception error) {
                DebugLog.logDebug("LPMSTuneIn", "getTokenByCode error = " + error.getMessage());
                stateCallback.onComplete();
            }

            @Override
            public void onSuccess(Object result) {
                // A null result is routed through onError so that the caller still gets
                // onComplete.
                if (result == null) {
                    onError(new Exception("getTokenByCode error : null response"));
                    return;
                }
                HttpResponse2 httpResponse = (HttpResponse2) result;
                DebugLog.logDebug("LPMSTuneIn", "refreshToken : result received");
                LPTuneInUserInfo userInfo = JsonUtils.fromJson(httpResponse.bodyText, LPTuneInUserInfo.class);
                // A reply that does not parse, or that lacks an access token, is reported with the
                // raw body text as the error message.
                if (userInfo == null || TextUtils.isEmpty(userInfo.getAccess_token())) {
                    onError(new Exception(httpResponse.bodyText));
                    return;
                }
                userInfo.setUsername("tunein" + TuneInManager.getState());
                saveUserInfo(userInfo);
                stateCallback.onStart();
            }
        }, headers, jsonBody);
    }

    /**
     * A null userInfo skips the expiry update but is still passed on to putObject.
     */
    public static void saveUserInfo(LPTuneInUserInfo userInfo) {
        DebugLog.logDebug("LPMSTuneIn", "saveTokenInfo");
        if (userInfo != null) {
            saveTokenExpiry(userInfo.getExpires());
        }
        PrefsUtils.putObject(com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getSharedPreferences(), "lp_tunein_user_info", userInfo);
    }

    // stores the expiry time in milliseconds, ten minutes before the token actually expires
    private static void saveTokenExpiry(long expiresInSec) {
        // Example: expiresInSec 3600 stores now + 3000 × 1000 ms, which is 50 minutes ahead. Any
        // value under 600 stores a time that has already passed.
        PrefsUtils.putLong(com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getSharedPreferences(), "lp_tunein_token_expires",
                System.currentTimeMillis() + (expiresInSec - 600) * 1000L);
    }

    public static LPTuneInUserInfo getUserInfo() {
        return JsonUtils.fromJson(PrefsUtils.getString(com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getSharedPreferences(), "lp_tunein_user_info"),
                LPTuneInUserInfo.class);
    }

    private static long getTokenExpiry() {
        return PrefsUtils.getLong(com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getSharedPreferences(), "lp_tunein_token_expires");
    }

    public static void clearSession() {
        PrefsUtils.remove(com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getSharedPreferences(), "lp_tunein_user_info");
        PrefsUtils.remove(com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getSharedPreferences(), "lp_tunein_token_expires");
    }


    /**
     * The stored expiry is already ten minutes early, and a further five-minute grace applies
     * here. If expiry is still ahead, the current token is returned. If expiry passed less than
     * five minutes ago, for example two minutes, the config is told to fetch a new token without a
     * listener, and the old token is still returned. If it passed further back, for example six
     * minutes, the token arrives only through the listener. The lock covers only this decision and
     * not the asynchronous replies.
     */
    public static synchronized void refreshAccessToken(final StringCallback stringCallback) {

        LPAccount account = com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getAccount();
        if (account != null && !TextUtils.isEmpty(account.getToken())) {
            long expire = getTokenExpiry();
            long current = System.currentTimeMillis();

            if (expire > current - 5 * 60 * 1000l) {

                if (expire <= current) {
                    if (com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getConfig() != null) {
                        com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getConfig().onAction("newTuneIn", null);
                    }
                }
                if (stringCallback != null) {
                    stringCallback.onResult(account.getToken());
                }
            } else {
                if (com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getConfig() != null) {
                    com.zentalia.linkplaytuneinsdk.TuneInManager.getInstance().getConfig().onAction("newTuneIn", new AmazonTokenListener() {
                        @Override
                        public void onMessage(String s) {

                        }

                        @Override
                        public void onToken(String s) {
                            if (stringCallback != null) {
                                stringCallback.onResult(s);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            if (stringCallback != null) {
                                stringCallback.onError(e);
                            }
                        }
                    });
                } else if (stringCallback != null) {
                    stringCallback.onError(new Exception("error null config"));
                }
            }

        } else {
            // No account, or an account with an empty token, reports an error without contacting
            // the config.
            DebugLog.logDebug("ContentValues", "getTidalAccessToken error null account");
            if (stringCallback != null) {
                stringCallback.onError(new Exception("error null account"));
            }

        }

    }
}
