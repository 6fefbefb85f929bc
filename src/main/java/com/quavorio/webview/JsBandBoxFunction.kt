/*
 * Carries one nullable string function id, with companion constants naming nine known id strings.
 */
package com.quavorio.webview

import androidx.annotation.Keep

@Keep
data class JsBandBoxFunction(
    val functionId: String?
) {
    /**
     * Each id is a lowercase snake_case string, so comparisons must match the exact spelling and
     * case.
     */
    companion object {
        const val ID_METRONOME = "metronome"
        const val ID_DRUM = "drum"
        const val ID_LOOPER = "looper"
        const val ID_MY_FAVORITE_PRESSET = "my_favorite_presset"
        const val ID_TUNER = "tuner"
        const val ID_ON_PRODUCT_PRESSET = "on_product_presset"
        const val ID_TONE = "tone"
        const val ID_OUTPUT = "output"
        const val ID_SCALE_PRACTICE = "scale_practice"
    }

}
