/*
 * Helpers over SharedPreferences that tolerate a null store: every getter then returns its
 * default, and every setter does nothing. Each write opens its own editor and calls apply, so the
 * change is visible in memory at once and saved to disk in the background.
 */
package app.locale2;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PrefsUtils {
    public static String getString(SharedPreferences shared, String key) {
        return shared == null ? "" : shared.getString(key, "");
    }

    public static boolean getBoolean(SharedPreferences shared, String key) {
        return shared == null ? false : shared.getBoolean(key, false);
    }

    /**
     * A stored -1 cannot be told apart from a missing key here; the same holds for getLong's -1,
     * getString's empty string and getBoolean's false.
     */
    public static int getInt(SharedPreferences shared, String key) {
        return shared == null ? -1 : shared.getInt(key, -1);
    }

    public static long getLong(SharedPreferences shared, String key) {
        return shared == null ? -1L : shared.getLong(key, -1L);
    }

    public static void remove(SharedPreferences shared, String key) {
        if (shared != null) {
            shared.edit().remove(key).apply();
        }
    }

    public static void putString(SharedPreferences shared, String key, String value) {
        if (shared != null) {
            Editor editor = shared.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static void putBoolean(SharedPreferences shared, String key, boolean value) {
        if (shared != null) {
            Editor editor = shared.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public static void putInt(SharedPreferences shared, String key, int value) {
        if (shared != null) {
            Editor editor = shared.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * Stores the object as JSON text from JsonUtils.toJson, so read it back with getString and
     * JsonUtils.fromJson. If serialization fails, the toJson error text is stored instead.
     */
    public static void putObject(SharedPreferences shared, String key, Object value) {
        if (shared != null) {
            Editor editor = shared.edit();
            editor.putString(key, JsonUtils.toJson(value));
            editor.apply();
        }
    }

    public static void putLong(SharedPreferences shared, String key, long value) {
        if (shared != null) {
            Editor editor = shared.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

}
