/*
 * Maps the default locale to a lowercase language-region tag by trying the DeviceLocale checks in
 * a fixed order, falling back to en-us.
 */
package app.locale;

public class LocaleTag {

    public static String get() {
        // Chinese is tested first and split by region. A zh locale whose country is not cn, tw or
        // hk, such as zh-SG, fails every check and gets en-us.
        if (DeviceLocale.isChineseMainland()) {
            return "zh-cn";
        }
        else if (DeviceLocale.isTaiwanOrHongKong()){
            return "zh-tw";
        }
        else if(DeviceLocale.isGerman()) {
            return "de-de";
        }
        else if(DeviceLocale.isJapanese()) {
            return "ja-jp";
        }
        else if(DeviceLocale.isKorean()) {
            return "ko-kr";
        }
        else if(DeviceLocale.isItalian()) {
            return "it-it";
        }
        else if(DeviceLocale.isPortuguese()) {
            // The region part is fixed per language, so a pt-BR locale still yields pt-pt.
            return "pt-pt";
        }
        else if(DeviceLocale.isFrench()) {
            return "fr-fr";
        }
        else if(DeviceLocale.isDutch()) {
            return "nl-nl";
        }
        else if(DeviceLocale.isSpanish()) {
            return "es-es";
        }
        else {
            return "en-us";
        }
    }
}
