package api;

import com.zentalia.lpmstidal.TidalManager;

import app.locale2.PrefsUtils;

/**
 * The TIDAL pages' own settings, kept in the TIDAL preferences: the playlist filter and, per list,
 * the chosen sort (0 album, 1 title, 2 artist, 3 duration, 4 size, 5 type).
 */
public class TidalSettings {

    public static int getIntSetting(String key) {
        return PrefsUtils.getInt(TidalManager.getInstance().getPreferences(), key);
    }

    public static void setIntSetting(String key, int value) {
        PrefsUtils.putInt(TidalManager.getInstance().getPreferences(), key, value);
    }

    /**
     * The API order for the sort stored under key: title by name, artist, duration by length,
     * album; a sort that the API has no order for (size, type) or none lists by date.
     */
    public static String getStringSetting(String key) {
        switch (getIntSetting(key)) {
            case 0:
                return "ALBUM";
            case 1:
                return "NAME";
            case 2:
                return "ARTIST";
            case 3:
                return "LENGTH";
            default:
                return "DATE";
        }
    }
}
