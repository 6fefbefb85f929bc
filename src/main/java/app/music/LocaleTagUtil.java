/*
 * Picks the language-region tag sent as Accept-Language by ApiClient2, from the LocaleUtil checks.
 */
package app.music;

public class LocaleTagUtil {

    public static String getLocaleTag() {
        // The checks run in order and the first match wins, so simplified Chinese is tested before
        // traditional; when nothing matches the tag stays en-us.
        String localeTag = "en-us";
        if(LocaleUtil.isSimplifiedChinese()){
            localeTag = "zh-cn";
        }else if(LocaleUtil.isTraditionalChinese()){
            localeTag = "zh-tw";
        }else if(LocaleUtil.isGerman()){
            localeTag = "de-de";
        }else if(LocaleUtil.isJapanese()){
            localeTag = "ja-jp";
        }else if(LocaleUtil.isKorean()){
            localeTag = "ko-kr";
        }else if(LocaleUtil.isItalian()){
            localeTag = "it-it";
        }else if(LocaleUtil.isPortuguese()){
            localeTag = "pt-pt";
        }else if(LocaleUtil.isFrench()){
            localeTag = "fr-fr";
        }else if(LocaleUtil.isDutch()){
            localeTag = "nl-nl";
        }else if(LocaleUtil.isSpanish()){
            localeTag = "es-es";
        }

        return localeTag;
    }

}
