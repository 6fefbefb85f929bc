/*
 * Wraps one MAC address string that Gson writes under the "device_mac_address" key; equality,
 * hashing and the string form all depend on that single value.
 */
package com.quavorio.bean

import com.google.gson.annotations.SerializedName

class DeviceMac(mac: String) {
    @SerializedName("device_mac_address")
    private val deviceMacAddress: String = mac

    /**
     * Two instances holding the same string compare equal, so they collapse to one entry in sets
     * and map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceMac) return false

        if (deviceMacAddress != other.deviceMacAddress) return false

        return true
    }

    override fun hashCode(): Int {
        return deviceMacAddress.hashCode()
    }

    override fun toString(): String {
        return "DeviceMac(mac=$deviceMacAddress)"
    }
}
