/*
 * Lists device roles with integer codes and labels; fromValue returns the role whose code equals
 * the given one.
 */
package com.quavorio.discover.info

public enum class GeneralRole(public val `value`:  Int,public val desc:  String, ) {
    NORMAL(0, "Normal"),
    PRIMARY(1, "Primary"),
    SECONDARY(2, "Secondary"),
    STANDBY(3, "Standby"),
    TWS_MASTER(101, "TWS_MASTER"),
    TWS_SLAVE(102, "TWS_SLAVE");


    public companion object {

        public fun fromValue(digitRole:  Int?): GeneralRole? {
            // Null or an unmatched code such as 4 yields null, not a default role.
            return entries.firstOrNull { digitRole != null && digitRole == it.value }
        }
    }
}
