/*
 * Sealed set of party-stage events; each carries a uid or device to act on and, where an answer is
 * needed, a callback or a CompletableDeferred to send it back.
 */
package com.quavorio.webview.models

import com.quavorio.discover.bean.PartyLightDevice
import kotlinx.coroutines.CompletableDeferred

/**
 * Define the parent sealed class of hybrid view exchange events.
 *
 */
internal sealed class PartyStageEvent {

    /**
     * onGuideAppeared is a function value, so it takes part in equals and prints as a lambda in
     * toString.
     */
    data class EnterPartyStageEvent(
        val uid: String,
        val groupSize: Int,
        val showGuideFirst: Boolean,
        val onGuideAppeared: () -> Unit
    ) : PartyStageEvent() {
        override fun toString() = "EnterPartyStage(uid=$uid, groupSize=$groupSize, showGuideFirst=$showGuideFirst, onGuideAppeared=$onGuideAppeared)"
    }

    data class MainDeviceChangeEvent(
        val device: PartyLightDevice
    ) : PartyStageEvent() {
        override fun toString() = "MainDeviceChange(dev=$device)"
    }

    /**
     * A coroutine awaiting dismissResult suspends until something completes it with true or false.
     */
    data class EnterDismissPartyStageEvent(
        val uid: String,
        val dismissResult: CompletableDeferred<Boolean>,
    ) : PartyStageEvent() {
        override fun toString() = "EnterDismissPartyStage(uid=$uid, dismissResult=$dismissResult)"
    }

    data class ShowPartyStageGuideEvent(
        val onGuideAppeared: () -> Unit
    ) : PartyStageEvent() {
        override fun toString() = "ShowPartyStageGuide(onGuideAppeared=$onGuideAppeared)"
    }

    data class EnterProductInfoEvent(
        val uid: String
    ) : PartyStageEvent() {
        override fun toString() = "EnterProductInfo(uid=$uid)"
    }

    data class EnterOtaEvent(
        val uid: String
    ) : PartyStageEvent() {
        override fun toString() = "EnterOta(uid=$uid)"
    }

    /**
     * currentColor may be null; the picked color comes back as an Int through onPickedColor.
     */
    data class ChooseColorEvent(
        val currentColor: Int?,
        val onPickedColor: (Int) -> Unit
    ) : PartyStageEvent() {
        override fun toString() = "ChooseColor(currentColor=$currentColor, onPickedColor=$onPickedColor)"
    }
}
