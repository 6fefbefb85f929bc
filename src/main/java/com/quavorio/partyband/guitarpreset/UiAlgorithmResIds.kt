package com.quavorio.partyband.guitarpreset

/**
 * Groups the resource ids used to draw one algorithm; the subtitle is optional.
 */
data class UiAlgorithmResIds(
    val img: Int,
    val imgWithKnob: Int,
    val name: Int,
    val subtitle: Int? = null
)
