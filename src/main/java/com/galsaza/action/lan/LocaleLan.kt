/*
 * Defines the language codes the app stores as its language setting and maps each one to a name
 * written in that language, for showing to the user. The codes are private constants that other
 * code reaches only through the getters, and these are what LocaleLanConfigUtil saves, compares
 * and turns into Locale objects. Both name lookups are plain string matches, and any code they
 * don't know falls back to English.
 */
package com.galsaza.action.lan

import java.io.Serializable

open class LocaleLan : Serializable {
    companion object {
        /**
         * These upper-case strings are the exact values written by setLocaleLan and matched
         * case-sensitively everywhere else, so changing one breaks matching for values already
         * saved on devices.
         */
        private val LAN_EN = "EN"
        private val LAN_FR = "FR"
        private val LAN_DA = "DA"
        private val LAN_DE = "DE"
        private val LAN_ES = "ES"
        private val LAN_ESMX = "ESMX"
        private val LAN_FI = "FI"
        private val LAN_IT = "IT"
        private val LAN_NL = "NL"
        /**
         * The Norwegian constant holds NB, so getLanNo() returns NB and a saved Norwegian setting
         * reads NB, not NO.
         */
        private val LAN_NO = "NB"
        private val LAN_PL = "PL"
        private val LAN_PT = "PT"
        private val LAN_PTBR = "PTBR"
        private val LAN_SK = "SK"
        private val LAN_SV = "SV"
        private val LAN_RU = "RU"
        private val LAN_ZH = "ZH"
        private val LAN_TW = "TW"
        /**
         * The Indonesian constant holds IN and the Japanese one JA, so code comparing against
         * these languages must use the getters rather than guessing from the constant names.
         */
        private val LAN_ID = "IN"
        private val LAN_JP = "JA"
        private val LAN_KO = "KO"
        private val LAN_AR = "AR"
        private val LAN_HE = "HE"
        private val LAN_CS = "CS"

        /**
         * The constants are private, so the when and if chains in this package compare through
         * these getters.
         */
        fun getLanZh() = LAN_ZH
        fun getLanTw() = LAN_TW
        fun getLanEsmx() = LAN_ESMX
        fun getLanEs() = LAN_ES
        fun getLanEn() = LAN_EN
        fun getLanFr() = LAN_FR
        fun getLanIt() = LAN_IT
        fun getLanPt() = LAN_PT
        fun getLanDe() = LAN_DE
        fun getLanNo() = LAN_NO
        fun getLanNl() = LAN_NL
        fun getLanSv() = LAN_SV
        fun getLanFi() = LAN_FI
        fun getLanPl() = LAN_PL
        fun getLanRu() = LAN_RU
        fun getLanSk() = LAN_SK
        fun getLanDa() = LAN_DA
        fun getLanJp() = LAN_JP
        fun getLanKo() = LAN_KO
        fun getLanAr() = LAN_AR
        fun getLanId() = LAN_ID
        fun getLanPtbr() = LAN_PTBR
        fun getLanHe() = LAN_HE
        fun getLanCs() = LAN_CS

        fun getLanguageDisplayName(lan: String): String {
            // The match is exact and case-sensitive, so a lower-case en, an empty string or an
            // unlisted code such as TR all fall through to else and show English.
            return when (lan) {
                getLanEn() -> "English"
                getLanZh() -> "简体中文"
                getLanFr() -> "Français"
                getLanDa() -> "Dansk"
                getLanDe() -> "Deutsch"
                getLanEs() -> "Español"
                getLanEsmx() -> "Español (México)"
                getLanFi() -> "Suomi"
                getLanIt() -> "Italiano"
                getLanNl() -> "Nederlands"
                getLanNo() -> "Norsk"
                getLanPl() -> "Polski"
                getLanPt() -> "Português"
                getLanPtbr() -> "Português(Brasil)"
                getLanSk() -> "Slovenčina"
                getLanSv() -> "Svenska"
                getLanRu() -> "РУССКИЙ"
                getLanTw() -> "繁體中文"
                getLanId() -> "Bahasa Indonesia"
                getLanJp() -> "日本語"
                getLanKo() -> "한국어"
                getLanAr() -> "العربية"
                getLanHe() -> "עברית"
                getLanCs() -> "Čeština"
                else -> "English"
            }
        }

        // Same as getLanguageDisplayName, but Mexican Spanish is shown without its region.
        fun getLanguageShortDisplayName(lan: String): String {
            return when (lan) {
                getLanEn() -> "English"
                getLanZh() -> "简体中文"
                getLanFr() -> "Français"
                getLanDa() -> "Dansk"
                getLanDe() -> "Deutsch"
                getLanEs() -> "Español"
                getLanEsmx() -> "Español"
                getLanFi() -> "Suomi"
                getLanIt() -> "Italiano"
                getLanNl() -> "Nederlands"
                getLanNo() -> "Norsk"
                getLanPl() -> "Polski"
                getLanPt() -> "Português"
                // Brazilian Portuguese keeps its region in the short form as well, so PT and PTBR
                // still look different there.
                getLanPtbr() -> "Português(Brasil)"
                getLanSk() -> "Slovenčina"
                getLanSv() -> "Svenska"
                getLanRu() -> "РУССКИЙ"
                getLanTw() -> "繁體中文"
                getLanId() -> "Bahasa Indonesia"
                getLanJp() -> "日本語"
                getLanKo() -> "한국어"
                getLanAr() -> "العربية"
                getLanHe() -> "עברית"
                getLanCs() -> "Čeština"
                else -> "English"
            }
        }

    }


}
