package com.quavorio.v5protocol.bean.devinfofeat

/** The kind of group a device is in. The codes number the kinds from 0 in the order the code lists them. */
enum class V5PartyGroupTypeEnum(val value: Byte) {
    Normal(0x00),
    BravonixParty(0x01),
    LongLastingStereo(0x02),
    AirTouchStereo(0x03),
}
