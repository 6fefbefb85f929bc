package com.quavorio.webview

import androidx.annotation.Keep

import java.io.Serializable

/**
 * @param supportScales 是否有Scales scale practice
 * @param supportDrum 是否有Drum
 * @param supportLooper 是否有Looper
 * @param supportStereoPair 是否可以Stereo Pair
 * @param supportAITractTypeBass 是否可以Ai，或者bass
 */
@Keep
data class JsBandBoxFeatureList(
    val supportScales: Boolean? = null,
    val supportDrum: Boolean? = null,
    val supportLooper: Boolean? = null,
    val supportStereoPair: Boolean? = null,
    val supportAITractTypeBass: Boolean? = null
) : Serializable
