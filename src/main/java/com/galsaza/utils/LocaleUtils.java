/*
 * Classifies the language code of the default Locale with one predicate per language, and
 * getLanguageCode turns the first match into a short code. Every check reads Locale.getDefault()
 * when it is called, so the results follow locale changes. The predicates mix startsWith, endsWith
 * and upper-cased endsWith tests. The two Chinese predicates also check the country code.
 */
package com.galsaza.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {

    /**
     * These values are read once, when the class loads, from the device build properties.
     */
    public static final String MANUFACTURER = Build.MANUFACTURER;
    public static final String MODEL = Build.MODEL;

	/**
	 * Language code for the default locale: three-letter codes for the main
	 * languages, two-letter codes for the rest, "eng" if none matches.
	 */
	public static final String getLanguageCode() {
		// Branches are tried from top to bottom and the first match wins; for example, a de locale
		// returns deu, while sv, which no earlier predicate matches, returns sv.
		if (isEnglish()) {
			return "eng";
		} else if (isGerman()) {
			return "deu";
		} else if (isFrench()) {
			return "fra";
		} else if (isSpanish()) {
			return "spa";
		} else if (isHungarian()) {
			return "hun";
		} else if (isItalian()) {
			return "ita";
		} else if (isJapanese()) {
			return "jpn";
		} else if (isKorean()) {
			return "kor";
		} else if (isDutch()) {
			return "nld";
		} else if (isPortuguese()) {
			return "por";
		} else if (isSimplifiedChinese()) {
			// Chinese needs country cn for zhs or tw/hk for zht; zh with any other country falls
			// through every later branch to eng.
			return "zhs";
		} else if (isTraditionalChinese()) {
			return "zht";
		} else if (isPolish()) {
			return "pol";
		} else if (startsWithLanguage("bs")) {
			return "bs";
		} else if (startsWithLanguage("cs")) {
			return "cs";
		} else if (startsWithLanguage("da")) {
			return "da";
		} else if (startsWithLanguage("el")) {
			return "el";
		} else if (startsWithLanguage("fi")) {
			return "fi";
		} else if (startsWithLanguage("hu")) {
			return "hu";
		} else if (startsWithLanguage("nl")) {
			return "nl";
		} else if (startsWithLanguage("no")) {
			return "no";
		} else if (startsWithLanguage("pl")) {
			return "pl";
		} else if (startsWithLanguage("ru")) {
			return "ru";
		} else if (startsWithLanguage("sv")) {
			return "sv";
		} else if (startsWithLanguage("th")) {
			return "th";
		}
		return "eng";
	}

	/**
	 * A prefix test against the lowercase language code from Locale, used by the two-letter
	 * fallback branches.
	 */
	private static boolean startsWithLanguage(String language) {
		if (Locale.getDefault().getLanguage().startsWith(language)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isGerman() {
		// The test uses endsWith on the language code, so de matches, and so would any
		// three-letter code ending in de.
		if (Locale.getDefault().getLanguage().endsWith("de")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEnglish() {
		// Only the language is checked, so every English region counts, such as en-GB or en-IN.
		if (Locale.getDefault().getLanguage().endsWith("en")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isFrench() {
		if (Locale.getDefault().getLanguage().startsWith("fr")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isHungarian() {
		// The code is upper-cased before comparing, so hu matches as HU.
		if (Locale.getDefault().getLanguage().toUpperCase().endsWith("HU")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isItalian() {
		if (Locale.getDefault().getLanguage().endsWith("it")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isJapanese() {
		if (Locale.getDefault().getLanguage().endsWith("ja")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isKorean() {
		if (Locale.getDefault().getLanguage().endsWith("ko")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isDutch() {
		if (Locale.getDefault().getLanguage().startsWith("nl")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isPolish() {
		if (Locale.getDefault().getLanguage().toUpperCase().endsWith("PL")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isPortuguese() {
		if (Locale.getDefault().getLanguage().endsWith("pt")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isSpanish() {
		if (Locale.getDefault().getLanguage().toUpperCase().endsWith("ES")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isTraditionalChinese() {
		if (Locale.getDefault().getLanguage().endsWith("zh")) {
			// The country comes from the same default Locale; an empty country means a bare zh
			// locale, which counts as neither Traditional nor Simplified.
			String countryCode = Locale.getDefault().getCountry().toLowerCase();
			if (TextUtils.isEmpty(countryCode)) {
				return false;
			} else {
				// Region codes tw and hk both count as Traditional Chinese.
				return countryCode.equals("tw") || countryCode.equals("hk");
			}
		} else {
			return false;
		}
	}

	public static boolean isSimplifiedChinese() {
		if (Locale.getDefault().getLanguage().endsWith("zh")) {
			String countryCode = Locale.getDefault().getCountry().toLowerCase();
			if (TextUtils.isEmpty(countryCode)) {
				return false;
			} else if (countryCode.equals("cn")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

}
