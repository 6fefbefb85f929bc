/*
 * Lists speaker roles with codes 0 to 2; fromValue returns the match, falling back to SINGLE for
 * null or unknown codes.
 */
package com.quavorio.discover.info

/**
 * OneSpeaker模式
 */
public enum class OneRole(public val `value`:  Int,public val roleName:  String, ) {
    SINGLE(0, "Single"),
    GO(1, "GO"),
    GC(2, "GC");


    public companion object {
        public fun fromValue(digitRole:  Int?): OneRole { return values().firstOrNull { digitRole != null && digitRole == it.value } ?: SINGLE }
    }
}
