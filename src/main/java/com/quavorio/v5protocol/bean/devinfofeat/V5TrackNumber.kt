/*
 * Track identifiers, each carrying its wire byte value from 1 to 3.
 */
package com.quavorio.v5protocol.bean.devinfofeat

enum class V5TrackNumber(val value: Byte) {
    Track1(1.toByte()),
    Track2(2.toByte()),
    Track3(3.toByte()),
}
