package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The feedback tone state that getFeedbackToneStatus answers, under the key that ProductSettings
 * also uses for it.
 */
@Keep
data class JSFeedbackToneStatus(
    @SerializedName("feedbackToneStatus")
    val feedbackToneStatus: Boolean? = null
)
