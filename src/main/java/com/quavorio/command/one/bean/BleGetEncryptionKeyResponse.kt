/*
 * Gson-mapped reply holding a nullable error code string and a nullable key.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class BleGetEncryptionKeyResponse(
    @SerializedName("error_code") val errorCode: String? = null,
    @SerializedName("key") val key: String? = null,

    )
