/*
 * Maps hotel mode off and on to integer codes 0 and 1.
 */
package com.quavorio.discover.info

/**
 * 1 - on
 * 0 - off
 */
public enum class HotelMode(public val `value`:  Int, ) {
    NORMAL_MODE(0),
    HOTEL_MODE(1);

}
