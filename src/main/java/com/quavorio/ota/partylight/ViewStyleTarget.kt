/*
 * Contract for anything that takes a PartyLightListState as its view style.
 */
package com.quavorio.ota.partylight

interface ViewStyleTarget {
    /**
     * 设置视图样式
     */
    fun applyStyle(viewStyle: PartyLightListState)
}
