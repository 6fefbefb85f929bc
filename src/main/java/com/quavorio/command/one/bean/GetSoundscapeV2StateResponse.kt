/*
 * Gson-mapped soundscape V2 state reply, with helpers that check success and the playing state and
 * a toString that prints each field.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 * 获取 Soundscape V2 状态响应
 * {
 *      "error_code": 0,
 *      "soundscape_id": 1,
 *      "state": "playing"
 * }
 */
data class GetSoundscapeV2StateResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("soundscape_id")
    val soundscapeId: Int? = null,

    @SerializedName("state")
    val state: String? = null,
) {
    /**
     * True only when the state text equals the PLAYING enum value, and the string comparison is
     * case-sensitive.
     */
    fun playing(): Boolean {
        return EnumSoundscapeV2State.PLAYING.value == state
    }

    /**
     * A missing error_code counts as failure, and only an explicit 0 succeeds.
     */
    fun success(): Boolean {
        return errorCode != null && errorCode == 0
    }

    override fun toString(): String {
        // Builds three lines, each field tagged in brackets, e.g. errorCode[0], and a null field
        // prints as null.
        var rst: String =
            "errorCode[$errorCode]" + "\n" + "soundscapeId[$soundscapeId]" + "\n" + "state[$state]" + "\n"
        return rst
    }
}
