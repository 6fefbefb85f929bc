package com.quavorio.command.calvolin.gatt.analytics

/**
 * May be requested during music playback.
 *
 * Each feature declares its own payload length via [FeatureReport.byteLength],
 * and decodes its value via [FeatureReport.decode].
 */
enum class EnumPlayFeatID(val command: Byte, val majorKey: String? = null) {
    /** Number of plays */
    PLAY_NUMBER(0x01.toByte(), "play_number"),

    /** Charging status */
    CHARGING_STATUS(0x02.toByte(), "charging_status"),

    /** Volume level */
    VOLUME_LEVEL(0x03.toByte(), "volume_level"),

    /** TWS connection status */
    TWS_STATUS(0x04.toByte(), "tws_status"),

    /** Harman Bravonix status */
    HARMAN_BRAVONIX_STATUS(0x05.toByte(), "bravonix_status"),

    /** Audio-in status */
    AUDIO_IN_STATUS(0x06.toByte(), "audio_status"),

    /** Bass boost */
    BASS_BOOST(0x07.toByte(), "bass_boost"),

    /** Lightshow pattern */
    LIGHT_SHOW(0x08.toByte(), "lightshow_pattern"),

    /** Karaoke feature */
    KARAOKE(0x09.toByte(), "karaoke"),

    /** Audio source */
    SOURCE(0x0A.toByte(), "source"),

    /** EQ category ID */
    EQ_CATEGORY_ID(0x10.toByte(), "eq_category_id"),

    /** Duration of play */
    PLAY_DURATION(0x30.toByte(), "play_duration");

    /**
     * Command bytes skip 0x0B-0x0F and 0x11-0x2F; those values decode to no feature.
     */
    companion object {
        /**
         * Returns null for any byte not listed, so unknown play features must be skipped by
         * callers.
         */
        fun fromCommand(value: Byte): EnumPlayFeatID? =
            entries.firstOrNull { it.command == value }
    }
}
