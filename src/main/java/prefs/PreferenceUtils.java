package prefs;

import android.preference.PreferenceManager;

import com.galsaza.app.ZentaliaApplication;

import app.locale2.PrefsUtils;

/** Settings that the legacy pages store in the app's default preferences. */
public class PreferenceUtils {
    public static void setShowTutorial(boolean showTutorial) {
        PrefsUtils.putBoolean(PreferenceManager.getDefaultSharedPreferences(ZentaliaApplication.instance), "showTutorial", showTutorial);
    }
}
