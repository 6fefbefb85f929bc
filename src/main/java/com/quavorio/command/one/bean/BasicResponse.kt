/*
 * Generic reply whose success needs error_code to be present and zero, so a missing code means
 * failure.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class BasicResponse(@SerializedName("error_code")  val errorCode: Int? = null) {
    fun success(): Boolean = errorCode != null && errorCode == 0
}
