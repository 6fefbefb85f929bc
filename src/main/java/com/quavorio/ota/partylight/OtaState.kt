/*
 * A fixed set of overall update phases (complete, idle or working), each tagged with a label.
 */
package com.quavorio.ota.partylight

sealed class OtaState(private val name: String) {
    object CompleteState : OtaState("Complete")
    object IdleState : OtaState("Idle")
    object WorkingState : OtaState("Working")

}
