/*
 * Maps the device language, as LocaleUtils reports it, to one lowercase language-region code. The
 * checks run in order and the first match wins, so their order decides the result if more than one
 * predicate holds.
 */
package app.http;

import app.locale2.LocaleUtils;

/**
 * 区域设置帮助类
 */
public class LocaleHelper {

    /**
     * 获取当前区域代码（小写格式）
     * @return 区域代码，如 "en-us", "zh-cn" 等
     */
    public static String currentLocale() {
        // Mainland is tested before Taiwan or Hong Kong, which splits Chinese into two codes. Any
        // language that is not matched falls back to en-us.
        if(LocaleUtils.isMainlandChinese()) {
            return "zh-cn";
        } else if(LocaleUtils.isTaiwanOrHongKong()) {
            return "zh-tw";
        } else if(LocaleUtils.isGerman()) {
            return "de-de";
        } else if(LocaleUtils.isJapanese()) {
            return "ja-jp";
        } else if(LocaleUtils.isKorean()) {
            return "ko-kr";
        } else if(LocaleUtils.isItalian()) {
            return "it-it";
        } else if(LocaleUtils.isPortuguese()) {
            return "pt-pt";
        } else if(LocaleUtils.isFrench()) {
            return "fr-fr";
        } else if(LocaleUtils.isDutch()) {
            return "nl-nl";
        } else if(LocaleUtils.isSpanish()) {
            return "es-es";
        } else {
            return "en-us";
        }
    }
}
