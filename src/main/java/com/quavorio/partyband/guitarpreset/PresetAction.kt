/*
 * A sealed set of actions whose only case is Exit, a data object with no payload.
 */
package com.quavorio.partyband.guitarpreset

sealed class PresetAction {
    data object Exit : PresetAction()
}
