/*
 * Gson bean for a keep-alive interval, which is null when the JSON omits it.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class KeepAlive (

  @SerializedName("interval"         ) val interval         : Int?             = null

)
