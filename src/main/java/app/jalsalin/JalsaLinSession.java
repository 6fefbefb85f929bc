/*
 * Keeps the account's user info and login data in SharedPreferences through the private
 * JalsaLinPrefs helper, behind a lazily created singleton. User info lives in "jalsalin_user_info"
 * and login data in "jalsalin_login_info". A separate "local_explicit" entry holds the custom
 * radio value that JalsaLinApi.parseUserInfo prefers over the device's. Each store rewrites whole
 * records, and saving a custom radio reads the current user info, changes one field and writes it
 * back.
 */
package app.jalsalin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;

import app.locale2.PrefsUtils;

import sh.BaseResult;
import sh.LoginResult;

public class JalsaLinSession {
    private static JalsaLinSession instance;

    private JalsaLinSession() {
    }

    public static JalsaLinSession getInstance() {
        if (instance == null) {
            instance = new JalsaLinSession();
        }

        return instance;
    }

    public String getLocalExplicit() {
        return JalsaLinPrefs.getLocalExplicit();
    }

    public BaseResult getLoginInfo(String username) {
        return JalsaLinPrefs.loadLoginInfo(username);
    }

    /**
     * Returns null when no current device is set or its UUID is null or empty; devInfoExt must be
     * non-null.
     */
    public NIHeartRadioGetUserInfoItem getCurrentUserInfo() {
        DeviceItem item = ZentaliaApplication.instance.currentDevice;
        if (item == null) {
            return null;
        }
        String uuid = item.devInfoExt.getDeviceUUID();
        if (uuid != null && uuid.length() != 0) {
            return JalsaLinPrefs.loadUserInfo(uuid);
        } else {
            return null;
        }
    }

    public NIHeartRadioGetUserInfoItem getUserInfo(String uuid) {
        return JalsaLinPrefs.loadUserInfo(uuid);
    }

    public void saveCustomRadio(String customRadio) {
        JalsaLinPrefs.saveCustomRadio(customRadio);
    }

    /**
     * Delegates with an empty uuid.
     */
    public void saveLoginInfo(BaseResult item) {
        this.saveLoginInfo(item, "");
    }

    /**
     * item must be a LoginResult, because storeLoginInfo casts it and would throw
     * ClassCastException for any other BaseResult.
     */
    public void saveLoginInfo(BaseResult item, String uuid) {
        JalsaLinPrefs.storeLoginInfo(item, uuid);
    }

    public void saveUserInfo(NIHeartRadioGetUserInfoItem info, String uuid) {
        JalsaLinPrefs.storeUserInfo(info, uuid);
    }

    /**
     * Each method reopens its preference file from the application instance; the static prefs
     * field is reassigned on every load or store and ends up holding whichever file was opened
     * last.
     */
    private static class JalsaLinPrefs {
        static SharedPreferences prefs;

        public static String getLocalExplicit() {
            // In this class the key is written only by saveCustomRadio.
            SharedPreferences prefs = ZentaliaApplication.instance.getSharedPreferences("jalsalin_local_explicit", Context.MODE_PRIVATE);
            return PrefsUtils.getString(prefs, "local_explicit");
        }

        public static BaseResult loadLoginInfo(String uuid) {
            LoginResult result = new LoginResult();
            prefs = ZentaliaApplication.instance.getSharedPreferences("jalsalin_login_info", Context.MODE_PRIVATE);
            // Keys that were never stored read back as empty strings.
            result.countryCode = prefs.getString("COUNTRYCODE", "");
            result.username = prefs.getString("LOC_USERNAME", "");
            result.password = prefs.getString("LOC_USERPWD", "");

            return result;
        }

        public static NIHeartRadioGetUserInfoItem loadUserInfo(String uuid) {
            // Every field defaults to an empty string, so a record that was never saved yields an
            // item with all fields empty rather than null.
            prefs = ZentaliaApplication.instance.getSharedPreferences("jalsalin_user_info", Context.MODE_PRIVATE);
            NIHeartRadioGetUserInfoItem info = new NIHeartRadioGetUserInfoItem();
            String str_USER_NAME = prefs.getString("USER_NAME", "");
            String str_USER_PASSWORD = prefs.getString("USER_PASSWORD", "");
            String str_PROFILE_ID = prefs.getString("PROFILE_ID", "");
            String str_SESSION_ID = prefs.getString("SESSION_ID", "");
            String str_Radio_Custom = prefs.getString("Radio_Custom", "");
            String countryCode = prefs.getString("countryCode", "");
            info.sessionId = str_SESSION_ID;
            info.profileId = str_PROFILE_ID;
            info.name = str_USER_NAME;
            info.user_password = str_USER_PASSWORD;
            info.customRadio = str_Radio_Custom;
            info.countryCode = countryCode;
            return info;
        }

        public static void saveCustomRadio(String customRadio) {
            // Null or empty values return early, so this path never clears the custom radio or
            // local_explicit.
            if (TextUtils.isEmpty(customRadio)) {
                return;
            }

            // Loads the full record and stores it back, because storeUserInfo clears the file
            // before writing and would otherwise drop the other fields.
            NIHeartRadioGetUserInfoItem info = JalsaLinSession.JalsaLinPrefs.loadUserInfo("");
            info.customRadio = customRadio;
            JalsaLinSession.JalsaLinPrefs.storeUserInfo(info, "");

            SharedPreferences prefs = ZentaliaApplication.instance.getSharedPreferences("jalsalin_local_explicit", Context.MODE_PRIVATE);
            // Once this is non-empty, parseUserInfo uses it in place of the customRadio the device
            // reports.
            PrefsUtils.putString(prefs, "local_explicit", customRadio);
        }

        public static void storeLoginInfo(BaseResult info, String uuid) {
            prefs = ZentaliaApplication.instance.getSharedPreferences("jalsalin_login_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            LoginResult r = (LoginResult) info;
            ed.putString("COUNTRYCODE", r.countryCode);
            ed.putString("LOC_USERNAME", r.username);
            ed.putString("LOC_USERPWD", r.password);
            // commit writes synchronously before returning.
            ed.commit();
        }

        public static void storeUserInfo(NIHeartRadioGetUserInfoItem info, String uuid) {
            prefs = ZentaliaApplication.instance.getSharedPreferences("jalsalin_user_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            // clear removes every key first, so null info leaves the file empty, and a null field
            // in info removes its key, since putString with null acts as remove.
            ed.clear();
            if (info != null) {
                String str_USER_NAME = info.name;
                String str_USER_PASSWORD = info.user_password;
                String str_PROFILE_ID = info.profileId;
                String str_SESSION_ID = info.sessionId;
                String str_Radio_Custom = info.customRadio;
                String countryCode = info.countryCode;
                ed.putString("USER_NAME", str_USER_NAME);
                ed.putString("USER_PASSWORD", str_USER_PASSWORD);
                ed.putString("PROFILE_ID", str_PROFILE_ID);
                ed.putString("SESSION_ID", str_SESSION_ID);
                ed.putString("Radio_Custom", str_Radio_Custom);
                ed.putString("countryCode", countryCode);
            }

            ed.commit();
        }
    }
}
