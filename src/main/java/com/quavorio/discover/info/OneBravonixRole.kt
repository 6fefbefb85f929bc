/*
 * Lists broadcast roles with codes 0 to 2; fromValue returns the matching role, or NORMAL for null
 * or an unmatched code.
 */
package com.quavorio.discover.info

/**
 * OneAuracast模式
 */
@Suppress("unused")
public enum class OneBravonixRole(public val `value`:  Int,public val roleName:  String, ) {
    NORMAL(0, "Normal"),
    BROADCAST(1, "Broadcast"),
    RECEIVER(2, "Receiver");


    public companion object {
        public fun fromValue(digitRole:  Int?): OneBravonixRole {
            return values().firstOrNull { digitRole != null && digitRole == it.value } ?: NORMAL
        }
    }
}
