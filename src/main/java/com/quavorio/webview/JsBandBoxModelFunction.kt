/*
 * Pairs a model id with an integer function id. Companion constants name function ids 1 through 6.
 */
package com.quavorio.webview

import androidx.annotation.Keep

@Keep
data class JsBandBoxModelFunction(
    /**    型号 Id*/
    val id: Int,
    /**    功能 Id*/
    val functionId: Int
) {
    /**
     * Function ids run from 1 to 6 with no gaps.
     */
    companion object {
        const val F_ID_GUITAR_PRESET = 1
        const val F_ID_MIC_SENS = 2
        const val F_ID_MUSIC_PITCH = 3
        const val F_ID_PICKUP = 4
        const val F_ID_EQ = 5
        const val F_ID_FX = 6
    }
}
