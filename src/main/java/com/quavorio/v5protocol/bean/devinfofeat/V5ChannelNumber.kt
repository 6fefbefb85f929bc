/*
 * Maps the master output and channels 1 to 4 to their wire bytes.
 */
package com.quavorio.v5protocol.bean.devinfofeat

enum class V5ChannelNumber(val value: Byte) {
    Master(0x00),
    CH1(0x01),
    CH2(0x02),
    CH3(0x03),
    CH4(0x04);
}
