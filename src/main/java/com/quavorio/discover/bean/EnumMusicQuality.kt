/*
 * Music quality levels, each pairing a display label with an icon resource name; declaration order
 * fixes each entry's ordinal.
 */
package com.quavorio.discover.bean

enum class EnumMusicQuality(val strValue: String, val iconName: String) {
    /**
     * The entry is spelled ATOMS while its label reads Atmos, so valueOf needs the ATOMS spelling.
     */
    DOLBY_ATOMS("Dolby Atmos", "ic_dolby_atoms"),
    DOLBY_AUDIO("Dolby Audio", "ic_dolby_audio"),
    UHD("UHD", "ic_uhd"),
    HD("HD", "ic_hd"),
    HI_RES("Hi-Res", "ic_high_res"),
    CD("CD", "ic_cd"),
    HIGH("High", "ic_high"),
    MAX("Max", "ic_max"),
    MP3("MP3", "ic_mp3");

    /**
     * Plain string constants whose names pair them with a level; nothing here links them to an
     * entry, so callers must match them.
     */
    companion object {
        const val DOLBY_ATOMS_ALTERNATE = "Spatial Audio"
        const val DOLBY_ATOMS_ALTERNATE_ATMOS = "1"
        const val UHD_ALTERNATE = "ULTRA_HD"
        const val HIGH_ALTERNATE = "LOSSLESS"
        const val MAX_ALTERNATE2 = "HI_RES_LOSSLESS"
        const val HI_RES_ALTERNATE = "HI_RES"
        const val HI_RES_ALTERNATE2 = "HIRES"
        const val HI_RES_ALTERNATE3 = "MQA"
        const val VELTABEX_MP3_ALTERNATE="5"
        const val VELTABEX_CD_ALTERNATE="6"
        const val VELTABEX_HI_RES_ALTERNATE="7"
        const val VELTABEX_HI_RES_ALTERNATE2="27"
    }
}
