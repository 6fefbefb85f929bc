/*
 * Static helpers that keep the ElmeTec account, user info, remember flag and quality level in the
 * manager's preferences, and verify the license over HTTP. Every read and write goes through
 * ElmeTecManager.getPreferences, so ElmeTecManager.init must have run. checkLicense posts the user
 * info, stores the returned license count and adjusts the saved quality level to match it. It
 * retries failed requests up to a shared limit, then reports completion anyway. The save methods
 * are synchronized on the class, so concurrent saves run one at a time.
 */
package com.zentalia.lpmscalmradio;

import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmscalmradio.bean.ElmeTecUserInfo;
import com.zentalia.lpmscalmradio.bean.LicenseBean;
import com.zentalia.lpmscalmradio.utils.ElmeTecService;

import app.http.HttpClient2;
import app.http.HttpResponse2;
import app.locale2.CryptoUtils;
import app.locale2.DebugLog;
import app.locale2.JsonUtils;
import app.locale2.PrefsUtils;
import callback2.PlayListCallback;

public class ElmeTecSession {

    /**
     * Attempt counter shared by every checkLicense call. It rises once per request and returns to
     * 0 after a success or after giving up.
     */
    private static int reTryCount;

    static int getRetryCount() {
        return reTryCount;
    }

    public static void checkLicense(ElmeTecUserInfo userInfo, String pwd, PlayListCallback callback) {
        reTryCount++;
        ElmeTecService.getInstance().requestWithBody(ElmeTecService.getInstance().getCheckLicenseUrl(), ElmeTecService.getInstance().buildLicenseParams(userInfo, pwd), new HttpClient2.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof HttpResponse2) {
                    LicenseBean licenseBean = JsonUtils.fromJson(((HttpResponse2) o).bodyText, LicenseBean.class);
                    if (licenseBean != null) {
                        if (userInfo != null) {
                            userInfo.setLicense_count(licenseBean.getLicense_count());
                            saveUserInfo(userInfo, pwd);
                        }
                        int localQuality = getLocalQuality();
                        // With at least one license, an unset (negative) or level-1 quality is
                        // raised to 3; with none, any level other than 1 drops to 1. For example,
                        // count 2 with level 1 saves 3, count 0 with level 3 saves 1, and count 2
                        // with level 2 is left alone.
                        if (licenseBean.getLicense_count() > 0) {
                            if (localQuality < 0 || localQuality == 1) {
                                ElmeTecManager.getInstance().setLocalQuality(3);
                            }
                        } else if (localQuality != 1) {
                            ElmeTecManager.getInstance().setLocalQuality(1);
                        }
                        reTryCount = 0;
                        if (callback != null)
                            callback.onResult(null);
                        return;
                    }
                }
                // A response that is not an HttpResponse2, or that does not parse, ends up here
                // and takes the same retry path as network errors.
                onError(new Exception(JsonUtils.toJson5(o)));
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                DebugLog.logDebug("LPMSElmeTec", "checkLicense error : " + e.getMessage());
                // Counter trace: the first request makes it 1, failures at 1 and 2 retry, and a
                // failure at 3 stops, so at most three requests are sent. On giving up, the user
                // info is saved without a license count and the callback still gets onResult, the
                // same signal as success.
                if (getRetryCount() >= 3) {
                    reTryCount = 0;
                    saveUserInfo(userInfo, pwd);
                    if (callback != null)
                        callback.onResult(null);
                } else {
                    checkLicense(userInfo, pwd, callback);
                }
            }
        });
    }

    public static void clearAccount() {
        PrefsUtils.remove(ElmeTecManager.getInstance().getPreferences(), "calm_radio_account");
    }

    public static void clearUserInfo() {
        PrefsUtils.remove(ElmeTecManager.getInstance().getPreferences(), "calm_radio_user_info");
    }

    public static LPAccount getAccount() {
        LPAccount userAccount = JsonUtils.fromJson(PrefsUtils.getString(ElmeTecManager.getInstance().getPreferences(), "calm_radio_account"), LPAccount.class);
        if (userAccount != null) {
            // Every read runs the stored password through decryptWithKeystore. A missing or
            // unparsable entry gives null.
            userAccount.setUserPassword(CryptoUtils.decryptWithKeystore(ElmeTecManager.getInstance().getContext(), userAccount.getUserPassword()));
        }
        return userAccount;
    }

    public static boolean isAccountRemembered() {
        return PrefsUtils.getBoolean(ElmeTecManager.getInstance().getPreferences(), "calm_radio_account_remember");
    }

    public static int getLocalQuality() {
        return PrefsUtils.getInt(ElmeTecManager.getInstance().getPreferences(), "calm_radio_local_quality");
    }

    public static ElmeTecUserInfo getUserInfo() {
        return JsonUtils.fromJson(PrefsUtils.getString(ElmeTecManager.getInstance().getPreferences(), "calm_radio_user_info"), ElmeTecUserInfo.class);
    }

    public static synchronized void saveAccount(LPAccount account) {
        String json_account = JsonUtils.toJson5(account);
        DebugLog.logDebug("LPMSElmeTec", "saveElmeTecAccount");
        PrefsUtils.putString(ElmeTecManager.getInstance().getPreferences(), "calm_radio_account", json_account);
    }

    public static synchronized void saveAccountRemembered(boolean remember) {
        DebugLog.logDebug("LPMSElmeTec", "saveElmeTecAccountRemember = " + remember);
        PrefsUtils.putBoolean(ElmeTecManager.getInstance().getPreferences(), "calm_radio_account_remember", remember);
    }

    public static synchronized void saveLocalQuality(int quality) {
        PrefsUtils.putInt(ElmeTecManager.getInstance().getPreferences(), "calm_radio_local_quality", quality);
    }

    /**
     * Returns without writing when userInfo is null. Otherwise the password and access token on
     * the passed object are replaced by CryptoUtils.decryptWithKey output keyed by pwd, and that
     * modified object is what gets stored.
     */
    private static synchronized void saveUserInfo(ElmeTecUserInfo userInfo, String pwd) {
        DebugLog.logDebug("LPMSElmeTec", "saveElmeTecUserInfo");
        if (userInfo == null) return;
        userInfo.setPassword(CryptoUtils.decryptWithKey(pwd, userInfo.getPassword(), ElmeTecManager.getInstance().getContext()));
        userInfo.setAccessToken(CryptoUtils.decryptWithKey(pwd, userInfo.getAccessToken(), ElmeTecManager.getInstance().getContext()));
        PrefsUtils.putObject(ElmeTecManager.getInstance().getPreferences(), "calm_radio_user_info", userInfo);
    }
}
