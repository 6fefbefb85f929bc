/*
 * Carries one nullable flag, read by Gson from the JSON key support_full_function.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class OneCommanderFullFunctionSupport(
    @SerializedName("support_full_function") val supportFullFunction: Boolean? = null,
) : Serializable
