/*
 * Maps the default locale to a lowercase language-region tag by asking LocaleUtils in a fixed
 * order, falling back to en-us when nothing matches.
 */
package com.galsaza.utils;

public class LocaleTagUtils {

    public static String getLocaleTag() {
        // Chinese matches only with country cn, tw or hk, so a zh locale with any other country or
        // no country ends at en-us.
        if (LocaleUtils.isSimplifiedChinese()) {
            return "zh-cn";
        }

        if (LocaleUtils.isTraditionalChinese()) {
            return "zh-tw";
        }

        if (LocaleUtils.isGerman()) {
            return "de-de";
        }

        if (LocaleUtils.isJapanese()) {
            return "ja-jp";
        }

        if (LocaleUtils.isKorean()) {
            return "ko-kr";
        }

        if (LocaleUtils.isItalian()) {
            return "it-it";
        }

        if (LocaleUtils.isPortuguese()) {
            return "pt-pt";
        }

        if (LocaleUtils.isFrench()) {
            return "fr-fr";
        }

        if (LocaleUtils.isDutch()) {
            return "nl-nl";
        }

        // Each tag has a fixed region whatever the device country, so Portuguese from Brazil still
        // gives pt-pt.
        if (LocaleUtils.isSpanish()) {
            return "es-es";
        }

        return "en-us";
    }
}
