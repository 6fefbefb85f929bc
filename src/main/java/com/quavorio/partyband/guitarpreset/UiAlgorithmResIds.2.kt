package com.quavorio.partyband.guitarpreset

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Resource ids shown for one algorithm. img is the plain image and imgWithKnob is the image with
 * its knob. subtitle is null unless one is set, which only some amps do.
 */
data class UiAlgorithmResIds(
    @DrawableRes val img: Int,
    @DrawableRes val imgWithKnob: Int,
    @StringRes val name: Int,
    @StringRes val subtitle: Int? = null,
)
