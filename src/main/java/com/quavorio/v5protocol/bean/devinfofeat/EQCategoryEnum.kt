/*
 * Lists the EQ preset categories with the byte each one is sent as, and converts a category to the
 * smaller PortableEQCategoryEnum set. Values past 0x7F are written as 0xNN.toByte(), so they hold
 * negative bytes. The conversion keeps only five categories by name and sends the rest to
 * SIGNATURE.
 */
package com.quavorio.v5protocol.bean.devinfofeat

/**
 * value is a signed Byte: 0x80.toByte() is -128 and 0xFF.toByte() is -1, so compare against value,
 * not against the hex literal as an Int.
 */
enum class EQCategoryEnum(val value: Byte) {
    /**
     * JAZZ
     */
    JAZZ(0x01),

    /**
     * VOCAL
     */
    VOCAL(0x02),

    /**
     * BASS
     */
    BASS(0x03),

    /**
     * ROCK
     */
    ROCK(0x04),

    /**
     * PIANO
     */
    PIANO(0x05),

    /**
     * CLUB
     */
    CLUB(0x06),

    /**
     * STUDIO
     */
    STUDIO(0x07),

    /**
     * EXTREME_BASS
     */
    EXTREME_BASS(0x08),

    /**
     * EXTREME_BASS2
     */
    EXTREME_BASS2(0x09),

    /**
     * DIABLO
     */
    DIABLO(0x0A),

    /**
     * ROCK2
     */
    ROCK2(0x0B),
    FUNK(0x0C),

    /**
     * BASS_BOOST
     */
    BASS_BOOST(0x50),

    /**
     * BASS_CUT
     */
    BASS_CUT(0x51),

    /**
     * HIGH_END_BOOST
     */
    HIGH_END_BOOST(0x52),

    /**
     * LONG_SESSION
     */
    LONG_SESSION(0x53),

    /**
     * FPS
     */
    FPS(0x54),

    /**
     * 均衡，音质不偏向任何人
     */
    CLARITY(0x55),

    /**
     * 影院级
     */
    CINEMATIC(0x56),

    /**
     * MOBA
     */
    MOBA(0x57),

    /**
     * RPG
     */
    RPG(0x58),

    /**
     * LN3 沉浸: 低音较少
     */
    LN3_Immersive(0x59),

    /**
     * LN3 脉冲: 节拍增强并增加了宽度
     */
    LN3_Pulse(0x5A),

    /**
     * DJ_ARMIN
     */
    DJ_ARMIN(0x65),

    /**
     * DJ_SUNNERY_JAMES
     */
    DJ_SUNNERY_JAMES(0x66),

    /**
     * DJ_NICKY
     */
    DJ_NICKY(0x67),

    /**
     * DJ_TIGERLILY
     */
    DJ_TIGERLILY(0x68),

    /**
     * DJ_RYAN_MARCIANO
     */
    DJ_RYAN_MARCIANO(0x69),

    /**
     * DJ_KHALID
     */
    DJ_KHALID(0x6A),

    /**
     * DJ_VINTAGE_CULTURE
     */
    DJ_VINTAGE_CULTURE(0x6B),

    /**
     * DJ_MARTIN_GARRIX
     */
    DJ_MARTIN_GARRIX(0x6C),

    /**
     * JBL_SIGNATURE
     */
    JBL_SIGNATURE(0x80.toByte()),

    /**
     * Relaxing
     */
    Relaxing(0x81.toByte()),

    /**
     * ENERGETIC
     */
    ENERGETIC(0x82.toByte()),

    /**
     * Party_Extreme
     */
    Party_Extreme(0x83.toByte()),

    /**
     * MOVIE
     */
    MOVIE(0x84.toByte()),

    /**
     * CHILL
     */
    CHILL(0x85.toByte()),

    /**
     * 自然EQ
     */
    NATURAL(0x90.toByte()),

    /**
     * 明亮EQ
     */
    BRIGHT(0x91.toByte()),

    /**
     * 震撼EQ
     */
    POWERFUL(0x92.toByte()),
    /**
     * CUSTOM_EQ and CUSTOM both carry 0xC1; a search such as entries.find { it.value == b }
     * returns CUSTOM_EQ, the first one declared, and never CUSTOM.
     */
    CUSTOM_EQ(0xC1.toByte()),
    CUSTOM(0xC1.toByte()),
    Personi_Fi_EQ(0xC9.toByte()),
    DESIGN_EQ(0xCA.toByte()),
    CURRENT_EQ(0xFF.toByte());

    companion object {
        /**
         * Declared as an extension inside the companion, so callers must have the companion in
         * scope. Only VOCAL, Relaxing, ENERGETIC, CHILL and CUSTOM keep their match. Every other
         * entry becomes SIGNATURE, including CUSTOM_EQ and also Party_Extreme, even though it
         * shares 0x83 with the portable EXTREME.
         */
        fun EQCategoryEnum.getPortableEQ():PortableEQCategoryEnum{
             return when(this){
                VOCAL ->PortableEQCategoryEnum.VOCAL
                Relaxing ->PortableEQCategoryEnum.RELAXING
                ENERGETIC ->PortableEQCategoryEnum.ENERGETIC
                CHILL ->PortableEQCategoryEnum.CHILL
                CUSTOM ->PortableEQCategoryEnum.CUSTOM
                else ->{
                    PortableEQCategoryEnum.SIGNATURE
                }
            }
        }
    }
}
