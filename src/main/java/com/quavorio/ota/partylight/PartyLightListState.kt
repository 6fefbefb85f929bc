/*
 * Tells whether the device list shows its content or its loading view.
 */
package com.quavorio.ota.partylight

sealed class PartyLightListState(private val name: String) {
    object ListContent : PartyLightListState("List")
    object LoadingContent : PartyLightListState("Loading")
}
