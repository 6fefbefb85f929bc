package com.quavorio.bravonix

import com.quavorio.discover.bean.BaseDevice

/**
 * What the BravoNix speaker list shows: the speakers, in order.
 */
data class BravoNixUiState(
    val devices: List<BaseDevice<*, *, *, *, *, *>> = emptyList()
)
