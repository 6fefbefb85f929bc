package com.quavorio.webview

import androidx.annotation.Keep
import com.quavorio.command.calvolin.gatt.aimic.JaldeTraCapability
import java.io.Serializable

/**
 * Only volumes and the JaldeTra fields are var, so they can be set after construction; the rest
 * stay fixed.
 */
@Keep
data class MicEffectInfo(
    val isDongleDetected: Boolean? = null,
    val donglePid: String? = null,
    val supportVolume: Boolean? = null,
    val effects: MicEffects? = null,
    val eqPreset: EqPreset? = null,
    val micInfos: MicInfos? = null,
    var volumes: List<Volume>? = null,
    var jaldeTraCapability: JaldeTraCapability? = null,
    var jaldeTraDongleFWVersion: String? = null
) : Serializable
