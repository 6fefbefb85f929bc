/*
 * Answers which language the device's default locale uses, rereading Locale.getDefault() on every
 * call so changes to the default are seen, and exposes the device maker and model as constants.
 */
package app.music;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtil {
    /**
     * Read once when the class loads.
     */
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String model = Build.MODEL;

    /**
     * Locale lowercases language codes, so a default such as de_DE gives "de" and returns true;
     * startsWith and endsWith agree for two-letter codes.
     */
    public static boolean isGerman() {
        return Locale.getDefault().getLanguage().endsWith("de");
    }

    public static boolean isFrench() {
        return Locale.getDefault().getLanguage().startsWith("fr");
    }

    public static boolean isItalian() {
        return Locale.getDefault().getLanguage().endsWith("it");
    }

    public static boolean isJapanese() {
        return Locale.getDefault().getLanguage().endsWith("ja");
    }

    public static boolean isKorean() {
        return Locale.getDefault().getLanguage().endsWith("ko");
    }

    public static boolean isDutch() {
        return Locale.getDefault().getLanguage().startsWith("nl");
    }

    public static boolean isPortuguese() {
        return Locale.getDefault().getLanguage().endsWith("pt");
    }

    /**
     * The language is uppercased before the check, so "es" matches "ES".
     */
    public static boolean isSpanish() {
        return Locale.getDefault().getLanguage().toUpperCase().endsWith("ES");
    }

    /**
     * Needs language zh plus region TW or HK in any letter case; zh with no region, or with a
     * region such as CN, returns false.
     */
    public static boolean isTraditionalChinese() {
        if (Locale.getDefault().getLanguage().endsWith("zh")) {
            String region = Locale.getDefault().getCountry().toLowerCase();
            if (TextUtils.isEmpty(region)) {
                return false;
            }
            return region.equals("tw") || region.equals("hk");
        }
        return false;
    }

    /**
     * True only for zh with region CN; zh_TW, zh_HK and zh with no region all return false, so
     * both Chinese checks can be false at once.
     */
    public static boolean isSimplifiedChinese() {
        if (Locale.getDefault().getLanguage().endsWith("zh")) {
            String region = Locale.getDefault().getCountry().toLowerCase();
            if (TextUtils.isEmpty(region)) {
                return false;
            }
            return region.equals("cn");
        }
        return false;
    }
}
