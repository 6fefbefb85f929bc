package app.rhapsody;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;

import app.locale2.JsonUtils;

/**
 * The signed-in users of the Napster-style services, one for each service (source), kept on the
 * phone. The pages read it under several names, some with the speaker's uuid or a token first;
 * the user is the service's whichever speaker it was signed in on. A service without a user gives
 * an empty user (no name, no token).
 */
public class MusicServiceAccounts {
    private static final String PREFS = "music_service_accounts";

    private static volatile MusicServiceAccounts instance;

    private MusicServiceAccounts() {
    }

    public static MusicServiceAccounts getInstance() {
        if (instance == null) {
            synchronized (MusicServiceAccounts.class) {
                if (instance == null) {
                    instance = new MusicServiceAccounts();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return ZentaliaApplication.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the user of the source; null forgets it.
     */
    public synchronized void saveUserInfo(RhapsodyGetUserInfoItem item, String uuid, String source) {
        if (item == null) {
            prefs().edit().remove(source).apply();
        } else {
            prefs().edit().putString(source, JsonUtils.toJson(item)).apply();
        }
    }

    public void saveAccount(RhapsodyGetUserInfoItem item, String uuid, String source) {
        saveUserInfo(item, uuid, source);
    }

    /**
     * Keeps the name and password typed in for the source with its user.
     */
    public synchronized void saveCredentials(String username, String password, String source) {
        RhapsodyGetUserInfoItem item = getUserInfo(source);
        item.username = username;
        item.passwd = password;
        saveUserInfo(item, "", source);
    }

    public synchronized RhapsodyGetUserInfoItem getUserInfo(String source) {
        String json = prefs().getString(source, "");
        RhapsodyGetUserInfoItem item = TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, RhapsodyGetUserInfoItem.class);
        return item != null ? item : new RhapsodyGetUserInfoItem();
    }

    public RhapsodyGetUserInfoItem getUserInfo(String uuidOrToken, String source) {
        return getUserInfo(source);
    }

    public RhapsodyGetUserInfoItem getAccount(String uuid, String source) {
        return getUserInfo(source);
    }

    public RhapsodyGetUserInfoItem getLoginInfo(String uuid, String source) {
        return getUserInfo(source);
    }

    public RhapsodyGetUserInfoItem getDeviceUserInfo(String uuid, String source) {
        return getUserInfo(source);
    }

    public RhapsodyGetUserInfoItem getAccountForSource(String source) {
        return getUserInfo(source);
    }

    public RhapsodyGetUserInfoItem getSavedUserInfo(String source) {
        return getUserInfo(source);
    }

    public RhapsodyGetUserInfoItem getLoginUserInfo(String source) {
        return getUserInfo(source);
    }
}
