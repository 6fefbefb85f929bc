/*
 * One brand entry, null by default, with a mutable checked flag and click callback.
 */
package com.quavorio.partyband.micsensitivity

import com.ralteto.one.configuration.model.BandBoxMicModels

data class MicClassifyBean(
    var checked: Boolean = false,
    val brand: BandBoxMicModels.Brand? = null,
    val onClickItem: ((MicClassifyBean) -> Unit)
)
