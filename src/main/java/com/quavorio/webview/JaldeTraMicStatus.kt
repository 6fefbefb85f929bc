/*
 * Holds a Gson-mapped microphone status: a numeric status, whether AI vocal removal is supported,
 * and its settings as an AIVocalRemovalInfo2.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class JaldeTraMicStatus (
    @SerializedName("status")
    private var status: Int? = null,
    @SerializedName("supportAIVocalRemoval")
    private var supportAIVocalRemoval: Boolean? = null,
    @SerializedName("aiVocalRemoval")
    private var aiVocalRemoval: AIVocalRemovalInfo2? = null
)
