/*
 * Serializable Gson result whose single value is also read from JSON keys res or error_code.
 */
package com.galsaza.utils.cbl

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetResult (
    @SerializedName(value = "value", alternate = ["res","error_code"])
    val value: String = ""
):Serializable
