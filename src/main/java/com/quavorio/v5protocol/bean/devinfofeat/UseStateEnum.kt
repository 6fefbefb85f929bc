/*
 * Pairs each use state with a distinct byte, from 0x00 to 0x02.
 */
package com.quavorio.v5protocol.bean.devinfofeat

enum class UseStateEnum(val value: Byte) {
    NoInUse(0x00),
    DeviceInUse(0x01),
    AppInUse(0x02),
}
