/*
 * Reads the language and country of the current locale and answers yes/no questions about them.
 * getLocaleTag prefers the locale in the given context's configuration and falls back to the
 * default locale. Every is-method reads Locale.getDefault() directly, so its answer can differ
 * from getLocaleTag when a context carries another locale. The class keeps no state beyond two
 * constants taken from Build.
 */
package app.locale2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String model = Build.MODEL;

    /**
     * Builds a tag of the form language-country, so "en" with "US" gives "en-US". A locale with an
     * empty country gives only the language, such as "en". A null context or null resources fall
     * back to the default locale.
     */
    public static String getLocaleTag(Context context) {
        Locale locale = (context == null || context.getResources() == null) ? null : context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String country = locale.getCountry();
        String language = locale.getLanguage();
        if (!TextUtils.isEmpty(country)) {
            return language + "-" + country;
        }
        return language;
    }

    /**
     * Checks only the end of the language code and ignores the country, so de-AT and de-DE both
     * match.
     */
    public static boolean isGerman() {
        return Locale.getDefault().getLanguage().endsWith("de");
    }

    /**
     * Matches on the start of the language code rather than its end.
     */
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

    public static boolean isSpanish() {
        // Upper-cases the language first, so "es" matches "ES".
        return Locale.getDefault().getLanguage().toUpperCase().endsWith("ES");
    }

    /**
     * True only for a zh language whose country is tw or hk, in any case. A zh locale with no
     * country gives false.
     */
    public static boolean isTaiwanOrHongKong() {
        if (!Locale.getDefault().getLanguage().endsWith("zh")) {
            return false;
        }
        String lowerCase = Locale.getDefault().getCountry().toLowerCase();
        if (TextUtils.isEmpty(lowerCase)) {
            return false;
        }
        return lowerCase.equals("tw") || lowerCase.equals("hk");
    }

    /**
     * True only for a zh language whose country is cn, in any case. An empty country gives false.
     */
    public static boolean isMainlandChinese() {
        if (!Locale.getDefault().getLanguage().endsWith("zh")) {
            return false;
        }
        String lowerCase = Locale.getDefault().getCountry().toLowerCase();
        if (TextUtils.isEmpty(lowerCase)) {
            return false;
        }
        return lowerCase.equals("cn");
    }
}
