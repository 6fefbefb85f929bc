/*
 * Maps the party connect number a device reports to a named mode, using off as the fallback.
 */
package com.quavorio.discover.info

/**
 * Party connect mode of a device, as the device reports it.
 */
enum class PartyConnectStatus(val value: Int, val statusName: String) {
    PARTY_CONNECT_OFF(0, "PARTY_CONNECT_OFF"),
    PARTY_CONNECT_WIRED(1, "PARTY_CONNECT_WIRED"),
    PARTY_CONNECT_WIRELESS_CONNECTING(2, "PARTY_CONNECT_WIRELESS_CONNECTING"),
    PARTY_CONNECT_WIRELESS_CONNECTED(3, "PARTY_CONNECT_WIRELESS_CONNECTED");

    companion object {
        @JvmStatic
        fun fromValue(value: Int?): PartyConnectStatus {
            // A null or unknown value, such as 7, reads as PARTY_CONNECT_OFF, so the result is
            // never null.
            return entries.firstOrNull { value == it.value } ?: PARTY_CONNECT_OFF
        }
    }
}
