/*
 * One model entry for a given brand, with a mutable checked flag and an optional click callback.
 */
package com.quavorio.partyband.micsensitivity

import com.ralteto.one.configuration.model.BandBoxMicModels

data class MicModelBean(
    var checked: Boolean,
    val brand: BandBoxMicModels.Brand,
    val model: BandBoxMicModels.Model,
    val onClickItem: ((MicModelBean) -> Unit)?
)
