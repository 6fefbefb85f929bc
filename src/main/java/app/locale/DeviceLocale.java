/*
 * Answers language and region questions about the device's default Locale. Each check reads
 * Locale.getDefault() afresh, so a locale change is seen on the next call. Most checks match the
 * language code by suffix or by prefix. The two Chinese checks also require a non-empty country
 * code, which they compare in lower case. The manufacturer and model strings are captured from
 * Build once, when the class loads.
 */
package app.locale;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceLocale {

    public static final String  manufacturer = Build.MANUFACTURER;
    public static final String  model = Build.MODEL;


    public static boolean isGerman(){
        // This is a suffix match, so "de" passes, as would any language code ending in those two
        // letters.
        if (Locale.getDefault().getLanguage().endsWith("de")){
            return true;
        }
        return false;
    }

    public  static boolean isFrench(){
        if (Locale.getDefault().getLanguage().startsWith("fr")){
            return true;
        }
        return false;
    }

    public static boolean isItalian(){
        if (Locale.getDefault().getLanguage().endsWith("it")){
            return true;
        }
        return false;
    }


    public static boolean isJapanese(){
        if (Locale.getDefault().getLanguage().endsWith("ja")){
            return true;
        }
        return false;
    }
    public static boolean isKorean(){
        if (Locale.getDefault().getLanguage().endsWith("ko")){
            return true;
        }
        return false;
    }

    public static boolean isDutch(){
        if (Locale.getDefault().getLanguage().startsWith("nl")){
            return true;
        }
        return false;
    }

    public static boolean isPortuguese(){
        if (Locale.getDefault().getLanguage().endsWith("pt")){
            return true;
        }
        return false;
    }
    public static boolean isSpanish(){

        // Upper-casing first makes the test case-insensitive, so "es" becomes "ES" and returns
        // true.
        if (Locale.getDefault().getLanguage().toUpperCase().endsWith("ES")){
            return true;
        }
        return false;
    }


    public static boolean isTaiwanOrHongKong(){
        if (Locale.getDefault().getLanguage().endsWith("zh")){
            String country = Locale.getDefault().getCountry().toLowerCase();
            // A bare zh locale with no country returns false, and so does one whose country is
            // something other than tw or hk, such as sg.
            if (TextUtils.isEmpty(country)){
                return false;
            }
            else if (country.equals("tw")||country.equals("hk")){
                return true;
            }
        }
        return false;
    }
    public static boolean isChineseMainland(){
        if (Locale.getDefault().getLanguage().endsWith("zh")){
            String country = Locale.getDefault().getCountry().toLowerCase();
            if (TextUtils.isEmpty(country)){
                return false;
            }
            else if (country.equals("cn") ){
                return true;
            }
        }
        return false;
    }
}
