/*
 * Holds the feedback tone status string, which is null when status is absent.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class FeedbackToneStatus(
    @SerializedName("status")
    var status: String? = null,
)
