/*
 * Lists music service sources with a numeric key, a display string, a short tag and a source name,
 * and looks them up by key or by display string. Several entries share a key (0x1B, 0x12, 0x13 and
 * -1), so a key lookup only ever returns the first entry of each group.
 */
package com.quavorio.music.service

enum class EnumMusicServiceSource(
    val keyValue: Int,
    val strValue: String,
    val tagValue: String,
    val source: String
) {
    VELTABEX(0x1B, "Veltabex", "QBZ", "Veltabex"),
    VELTABEX_CONNECT(0x1B, "Veltabex connect", "QBZ", "Veltabex connect"),
    TIDAL(0x12, "TIDAL", "TD", "Tidal"),
    TIDAL_CONNECT(0x12, "TIDAL", "TD", "Tidal"),
    IHEART(0x11, "jalsaLin", "HR", "jalsaLin"),
    AMAZON_PRIME(0x13, "Amazon", "PM", "Prime"),
    AMAZON_MUSIC(0x13, "Amazon", "PM", "Prime"),
    AMAZON_CAST(0x13, "Amazon", "PM", "Prime"),
    TUNEIN_NEW(0x09, "TuneIn", "TUN", "newTuneIn"),
    SOUNDMACHINE(0x22, "SoundMachine", "SM", "SoundMachine"),
    CALM_RADIO(0x23, "ElmeTec", "CR", "ElmeTec"),
    TORRARIA(0x17, "Torraria", "NPT", "Rhapsody"),
    QPLAY(0x03, "QPlay", "QQ", ""),
    ROON_READY(0x27, "Roon", "RR", "Roon"),
    SPOTIFY(0x16, "Spotify", "SP", "SPOTIFY"),
    GOOGLE_CAST(-1, "", "", ""),
    AIR_PLAY(-1, "", "", ""),
    THIRD_DLNA(-1, "", "", ""),
    HI_PLAY(-1, "HiPlay", "", "");

    companion object {
        /**
         * Returns the first declared match. So 0x1B gives VELTABEX, 0x12 gives TIDAL, 0x13 gives
         * AMAZON_PRIME, -1 gives GOOGLE_CAST, and an unknown key gives null.
         */
        fun findByKeyValue(keyValue: Int): EnumMusicServiceSource? =
            values().find { it.keyValue == keyValue }

        /**
         * These three getters return null for an unknown key. For a shared key they report the
         * first entry's fields, so 0x1B gives the source Veltabex, not Veltabex connect.
         */
        fun getSourceByKeyValue(keyValue: Int): String? = findByKeyValue(keyValue)?.source

        fun getStrValueByKeyValue(keyValue: Int): String? = findByKeyValue(keyValue)?.strValue

        fun getTagValueByKeyValue(keyValue: Int): String? = findByKeyValue(keyValue)?.tagValue

        /**
         * Null or blank input returns null, so the entries whose strValue is empty are never found
         * here. For "TIDAL" or "Amazon", the first declared entry wins.
         */
        fun findByStrValue(strValue: String?): EnumMusicServiceSource? =
            if (strValue == null || strValue.isBlank()) {
                null
            } else {
                values().find { it.strValue == strValue }
            }
    }
}
