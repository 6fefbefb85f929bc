package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

/**
 * JSON Message
 * Property names and types must match the JSON messages exactly
 *
    [AIVocalRemoval]
    {
        "status":boolean,
        "volume": int
    }
*/

@Keep
data class AIVocalRemoval (
    val status : Boolean? = null,
    val volume : Int? = null
) : Serializable
