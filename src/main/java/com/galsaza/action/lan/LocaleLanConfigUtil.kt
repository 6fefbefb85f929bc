/*
 * Stores the user's chosen language code in a private preferences file and turns it, or the device
 * locale when nothing is stored, into a Locale that is handed to AppCompat and to a new
 * configuration context, which becomes the application context. Writing a code only saves it; the
 * language changes when changeAppLan next runs. Along the way the code is also converted to Locale
 * objects and to lower-case web language tags. updateResources replaces the JVM default locale, so
 * once changeAppLan has run with nothing stored, getDefaultAppLan reads the applied locale rather
 * than the original device one.
 */
package com.galsaza.action.lan

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import com.blankj.utilcode.util.SPUtils
import com.quavorio.log.DebugLog
import com.galsaza.app.ZentaliaApplication
import java.io.Serializable
import java.util.Locale

object LocaleLanConfigUtil : Serializable {
    private val TAG = LocaleLanConfigUtil::class.java.simpleName
    /**
     * Name of the preferences file and of the only key in it, which holds one LocaleLan code.
     */
    private val SP_LOCALE_LAN_CONFIG = "locale_lan_config"
    private val SP_KEY_LOCALE_LAN = "locale_lan"
    val EVENT_REFRESH_LANGUAGE = "refresh language"

    /**
     * Sets the locale field of the resources configuration and pushes it back through
     * updateConfiguration, returning the same context it was given.
     */
    private fun updateAppLanguageBeforeAPI17(
        context: Context,
        locale: Locale
    ): Context {
        val resources = context.resources
        val configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(
            configuration,
            resources.displayMetrics
        )
        return context
    }

    /**
     * Updates the given context's resources and also returns a configuration context built from
     * the same configuration. Layout direction follows the locale, so AR and HE give right-to-left
     * layouts.
     */
    private fun updateAppLanguageOnAPI17(
        context: Context,
        locale: Locale
    ): Context {
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        context.resources.updateConfiguration(
            configuration,
            context.resources.displayMetrics
        )
        return context.createConfigurationContext(configuration)
    }

    /**
     * The path changeAppLan uses. It replaces the JVM default locale, then returns a context
     * created from the changed configuration without calling updateConfiguration, so callers must
     * use the returned context to see the locale.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResources(context: Context, locale: Locale): Context {
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }

    /**
     * Same steps as updateResources, but the locale is applied through updateConfiguration and the
     * original context is returned.
     */
    private fun updateResourcesLegacy(context: Context, locale: Locale): Context {
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.locale = locale
        configuration.setLayoutDirection(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }

    /**
     * The stored code is mapped to a Locale, handed to AppCompat as the application locale, then
     * applied to a new context. That context becomes the application-wide appContext and is
     * returned. With nothing stored, the Locale is the system locale, not the JVM default that an
     * earlier call may already have replaced.
     */
    fun changeAppLan(context: Context): Context {
        val localeLan = getLocaleLan()
        val locale = if (TextUtils.isEmpty(localeLan)) {
            // If the system configuration has no first locale, getLocale with the empty code falls
            // back to Locale.getDefault().
            ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0] ?: getLocale(localeLan)
        } else {
            getLocale(localeLan)
        }
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(locale))
        val curContext =
            updateResources(
                context,
                locale
            )
        ZentaliaApplication.instance.appContext = curContext
        return curContext
    }

    /**
     * Matches getLocale except for two codes: NB gives Locale("no","NO") and IN gives
     * Locale("in","ID"), where getLocale gives nb_NO and id_ID. An empty code gives
     * Locale.getDefault().
     */
    fun getCustomerServiceLocale(localeLan: String): Locale {
        var locale: Locale
        locale = Locale.getDefault()
        if (!TextUtils.isEmpty(localeLan)) {
            if (localeLan == LocaleLan.getLanEn()) {
                locale =
                    Locale(
                        "en",
                        "US"
                    )
            } else if (localeLan == LocaleLan.getLanFr()) {
                locale =
                    Locale(
                        "fr",
                        "FR"
                    )
            } else if (localeLan == LocaleLan.getLanEs()) {
                locale =
                    Locale(
                        "es",
                        "ES"
                    )
            } else if (localeLan == LocaleLan.getLanPt()) {
                locale =
                    Locale(
                        "pt",
                        "PT"
                    )
            } else if (localeLan == LocaleLan.getLanDe()) {
                locale =
                    Locale(
                        "de",
                        "DE"
                    )
            } else if (localeLan == LocaleLan.getLanIt()) {
                locale =
                    Locale(
                        "it",
                        "IT"
                    )
            } else if (localeLan == LocaleLan.getLanNl()) {
                locale =
                    Locale(
                        "nl",
                        "NL"
                    )
            } else if (localeLan == LocaleLan.getLanNo()) {
                locale =
                    Locale(
                        "no",
                        "NO"
                    )
            } else if (localeLan == LocaleLan.getLanFi()) {
                locale =
                    Locale(
                        "fi",
                        "FI"
                    )
            } else if (localeLan == LocaleLan.getLanRu()) {
                locale =
                    Locale(
                        "ru",
                        "RU"
                    )
            } else if (localeLan == LocaleLan.getLanSv()) {
                locale =
                    Locale(
                        "sv",
                        "SE"
                    )
            } else if (localeLan == LocaleLan.getLanPl()) {
                locale =
                    Locale(
                        "pl",
                        "PL"
                    )
            } else if (localeLan == LocaleLan.getLanSk()) {
                locale =
                    Locale(
                        "sk",
                        "SK"
                    )
            } else if (localeLan == LocaleLan.getLanDa()) {
                locale =
                    Locale(
                        "da",
                        "DK"
                    )
            } else if (localeLan == LocaleLan.getLanAr()) {
                locale =
                    Locale(
                        "ar",
                        "AE"
                    )
            } else if (localeLan == LocaleLan.getLanJp()) {
                locale =
                    Locale(
                        "ja",
                        "JP"
                    )
            } else if (localeLan == LocaleLan.getLanKo()) {
                locale =
                    Locale(
                        "ko",
                        "KR"
                    )
            } else if (localeLan == LocaleLan.getLanTw()) {
                // TW and ZH use the JDK constants for zh_TW and zh_CN instead of building new
                // locales.
                locale = Locale.TRADITIONAL_CHINESE
            } else if (localeLan == LocaleLan.getLanZh()) {
                locale = Locale.SIMPLIFIED_CHINESE
            } else if (localeLan == LocaleLan.getLanId()) {
                locale =
                    Locale(
                        "in",
                        "ID"
                    )
            } else if (localeLan == LocaleLan.getLanPtbr()) {
                locale =
                    Locale(
                        "pt",
                        "BR"
                    )
            } else if (localeLan == LocaleLan.getLanEsmx()) {
                locale =
                    Locale(
                        "es",
                        "MX"
                    )
            } else if (localeLan == LocaleLan.getLanHe()) {
                locale =
                    Locale(
                        "he",
                        "IL"
                    )
            } else if (localeLan == LocaleLan.getLanCs()) {
                locale =
                    Locale(
                        "cs",
                        "CZ"
                    )
            } else {
                // Any unknown non-empty code, such as TR or lower-case en, ends here as
                // Locale.ENGLISH, which has no country.
                locale = Locale.ENGLISH
            }
        }

        DebugLog.debug(
            TAG,
            "getLocale locale: $locale"
        )
        return locale
    }

    /**
     * Returns the stored code if there is one. Otherwise it builds a LocaleLan code from
     * Locale.getDefault() by upper-casing its language, and only Chinese, Spanish and Portuguese
     * also look at the region: es_MX gives ESMX and pt_BR gives PTBR, while es_AR gives ES.
     */
    fun getDefaultAppLan(): String {
        val localeLan = getLocaleLan()
        if (TextUtils.isEmpty(localeLan)) {
            val defaultLocale = Locale.getDefault();
            val language = defaultLocale.language.uppercase()
            val country = defaultLocale.country.uppercase()
            DebugLog.verbose(
                TAG,
                "getDefaultAppLan() >>> defaultLocale=$defaultLocale"
            )
            if (language.equals(LocaleLan.getLanZh())) {
                val script = defaultLocale.script
                // A Chinese default counts as Simplified only when the country ends with CN or the
                // script ends with Hans, ignoring case. So zh_CN and zh-Hans-SG give ZH, but
                // zh_TW, zh_HK, zh_SG with no script and a bare zh all give TW.
                if (!country!!.endsWith("CN", true) && !script.endsWith("Hans", true)) {
                    return LocaleLan.getLanTw()
                }
                return LocaleLan.getLanZh()
            } else if (language.equals(LocaleLan.getLanEs())) {
                return if (country!!.endsWith("MX", true)) {
                    LocaleLan.getLanEsmx()
                } else {
                    LocaleLan.getLanEs()
                }
            } else if (language.equals(LocaleLan.getLanPt())) {
                return if (country!!.endsWith("BR", true)) {
                    LocaleLan.getLanPtbr()
                } else {
                    LocaleLan.getLanPt()
                }
            }
            // Other languages pass through upper-cased even when LocaleLan has no constant for
            // them. For example, fr_FR gives FR, and tr_TR gives TR, which getLocale then maps to
            // English and the name lookups show as English.
            return language
        }
        return localeLan
    }

    /**
     * Turns a LocaleLan code into the Locale that changeAppLan applies. Matching is exact and
     * case-sensitive. An empty code gives Locale.getDefault(), and any other unlisted code gives
     * Locale.ENGLISH.
     */
    fun getLocale(localeLan: String): Locale {
        var locale: Locale
        locale = Locale.getDefault()
        if (!TextUtils.isEmpty(localeLan)) {
            if (localeLan == LocaleLan.getLanEn()) {
                locale =
                    Locale(
                        "en",
                        "US"
                    )
            } else if (localeLan == LocaleLan.getLanFr()) {
                locale =
                    Locale(
                        "fr",
                        "FR"
                    )
            } else if (localeLan == LocaleLan.getLanEs()) {
                locale =
                    Locale(
                        "es",
                        "ES"
                    )
            } else if (localeLan == LocaleLan.getLanPt()) {
                locale =
                    Locale(
                        "pt",
                        "PT"
                    )
            } else if (localeLan == LocaleLan.getLanDe()) {
                locale =
                    Locale(
                        "de",
                        "DE"
                    )
            } else if (localeLan == LocaleLan.getLanIt()) {
                locale =
                    Locale(
                        "it",
                        "IT"
                    )
            } else if (localeLan == LocaleLan.getLanNl()) {
                locale =
                    Locale(
                        "nl",
                        "NL"
                    )
            } else if (localeLan == LocaleLan.getLanNo()) {
                // NB becomes Norwegian Bokmål with the NO region.
                locale =
                    Locale(
                        "nb",
                        "NO"
                    )
            } else if (localeLan == LocaleLan.getLanFi()) {
                locale =
                    Locale(
                        "fi",
                        "FI"
                    )
            } else if (localeLan == LocaleLan.getLanRu()) {
                locale =
                    Locale(
                        "ru",
                        "RU"
                    )
            } else if (localeLan == LocaleLan.getLanSv()) {
                locale =
                    Locale(
                        "sv",
                        "SE"
                    )
            } else if (localeLan == LocaleLan.getLanPl()) {
                locale =
                    Locale(
                        "pl",
                        "PL"
                    )
            } else if (localeLan == LocaleLan.getLanSk()) {
                locale =
                    Locale(
                        "sk",
                        "SK"
                    )
            } else if (localeLan == LocaleLan.getLanDa()) {
                locale =
                    Locale(
                        "da",
                        "DK"
                    )
            } else if (localeLan == LocaleLan.getLanAr()) {
                locale =
                    Locale(
                        "ar",
                        "AE"
                    )
            } else if (localeLan == LocaleLan.getLanJp()) {
                locale =
                    Locale(
                        "ja",
                        "JP"
                    )
            } else if (localeLan == LocaleLan.getLanKo()) {
                locale =
                    Locale(
                        "ko",
                        "KR"
                    )
            } else if (localeLan == LocaleLan.getLanTw()) {
                locale = Locale.TRADITIONAL_CHINESE
            } else if (localeLan == LocaleLan.getLanZh()) {
                locale = Locale.SIMPLIFIED_CHINESE
            } else if (localeLan == LocaleLan.getLanId()) {
                // The stored Indonesian code is IN, and here it is given the language id.
                locale =
                    Locale(
                        "id",
                        "ID"
                    )
            } else if (localeLan == LocaleLan.getLanPtbr()) {
                locale =
                    Locale(
                        "pt",
                        "BR"
                    )
            } else if (localeLan == LocaleLan.getLanEsmx()) {
                locale =
                    Locale(
                        "es",
                        "MX"
                    )
            } else if (localeLan == LocaleLan.getLanHe()) {
                locale =
                    Locale(
                        "he",
                        "IL"
                    )
            } else if (localeLan == LocaleLan.getLanCs()) {
                locale =
                    Locale(
                        "cs",
                        "CZ"
                    )
            } else {
                locale = Locale.ENGLISH
            }
        }

        DebugLog.debug(
            TAG,
            "getLocale locale: $locale"
        )
        return locale
    }

    /**
     * Reads the code that setLocaleLan saved. Every caller treats an empty value as the user
     * having made no choice and falls back to the device locale.
     */
    fun getLocaleLan(): String {
        val local_lan = SPUtils.getInstance(
            SP_LOCALE_LAN_CONFIG,
            Context.MODE_PRIVATE
        ).getString(SP_KEY_LOCALE_LAN)
        return local_lan
    }

    /**
     * Converts the code from getDefaultAppLan into a web language tag. Most codes are just
     * lower-cased, so DE gives de and JA gives ja. Variants with a script or region get hyphenated
     * tags, such as TW giving zh-Hant and ESMX giving es-MX.
     */
    fun getLocaleLanForWeb(): String {
        var localeLan = getDefaultAppLan()
        if (localeLan.equals(LocaleLan.getLanNo())) {
            localeLan = "nb";
        } else if (localeLan.equals(LocaleLan.getLanTw())) {
            localeLan = "zh-Hant";
        } else if (localeLan.equals(LocaleLan.getLanZh())) {
            localeLan = "zh-Hans";
        } else if (localeLan.equals(LocaleLan.getLanPt())) {
            localeLan = "pt-PT";
        } else if (localeLan.equals(LocaleLan.getLanPtbr())) {
            localeLan = "pt-BR";
        } else if (localeLan.equals(LocaleLan.getLanEsmx())) {
            localeLan = "es-MX";
        } else if (localeLan.equals(LocaleLan.getLanId())) {
            // Plain lower-casing would turn the Indonesian code IN into in, so it is rewritten to
            // id.
            localeLan = "id";
        } else {
            localeLan = localeLan.lowercase()
        }
        return localeLan
    }

    fun isZhLanguage(): Boolean {
        // True only for the Simplified Chinese code, because TW does not end with ZH. Since the
        // check ignores case, a stored lower-case zh also passes here, even though getLocale would
        // map it to English.
        return getDefaultAppLan().endsWith(LocaleLan.getLanZh(), true)
    }

    /**
     * Only saves the code and applies nothing; the app switches language when changeAppLan next
     * reads it. Saving an empty string sends getDefaultAppLan and changeAppLan back to the device
     * locale.
     */
    fun setLocaleLan(local_lan: String) {
        SPUtils.getInstance(
            SP_LOCALE_LAN_CONFIG,
            Context.MODE_PRIVATE
        ).put(SP_KEY_LOCALE_LAN, local_lan)
    }
}
