package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 * The JSON key is lowercase "bravonix"; bravoNix is null when the payload omits it.
 */
data class LEAudioMode (

  @SerializedName("bravonix" ) val bravoNix : BravoNix? = null

)
