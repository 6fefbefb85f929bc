/*
 * States of the update screen: Idle before start, Updating and Installing in progress, then four
 * outcomes.
 */
package com.quavorio.ota.portable

sealed class ViewStyle2 {
    object Idle : ViewStyle2()
    object Updating : ViewStyle2()
    object Installing : ViewStyle2()
    object Succeeded : ViewStyle2()

    object Failed : ViewStyle2()
    object Cancelled : ViewStyle2()
    object Disconnected : ViewStyle2()
}
