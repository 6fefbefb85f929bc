/*
 * Request body whose reportId Gson writes under the JSON key "id".
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class TriggerDiagnosisRequest(
    @SerializedName("id")
    val reportId: String? = null
)
