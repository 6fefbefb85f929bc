package com.ralteto.one.configuration.model

import com.google.gson.annotations.SerializedName

/**
 * A product's ota_config.json: the firmware on offer, null when the file names none.
 */
data class OtaConfig(
    @SerializedName("firmware")
    val firmware: Firmware? = null
)
