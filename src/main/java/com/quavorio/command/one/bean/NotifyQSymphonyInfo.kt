/*
 * Gson wrapper holding the QSymphonyInfo read from the qsymphony_info key.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class NotifyQSymphonyInfo constructor(
    @SerializedName("qsymphony_info")
    val qSymphonyInfo: QSymphonyInfo? = null,

    )
