/*
 * Sealed set of events passed between a hybrid web-view screen and its view model, covering
 * Coulson mode, EQ set and get, GATT connection changes, music-service and OTA prompts, and
 * payload-free signals; a when over it can be exhaustive.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQResponse
import com.quavorio.command.one.bean.EnumCoulsonStatus
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.music.service.EnumMusicServiceSource
import com.quavorio.webview.SetEQ
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp

sealed class HybridEvent {

    object ExitCoulsonEvent : HybridEvent()

    data class EnterCoulsonEvent(
        val status: EnumCoulsonStatus
    ) : HybridEvent() {
        /**
         * Shortens the default data-class text; equals and hashCode are still generated from
         * status.
         */
        override fun toString() = "EnterCoulson(status=$status)"
    }

    /**
     * The callback takes part in equals and hashCode along with device and setEQ.
     */
    data class SetEQEvent(
        val device: CombinedDevice? = null,
        val setEQ: SetEQ,
        val callback: (String, String?, Any?) -> Unit
    ) : HybridEvent()

    /**
     * Every field defaults to null, so an event may carry one EQ, a list, both or neither.
     */
    data class GetEQEvent(
        val device: CombinedDevice? = null,
        val eqResponse: EQResponse? = null,
        val eqListResponse: EQListResponse? = null
    ) : HybridEvent()

    data class GattConnectStatusChangedEvent(
        val status: EnumConnectionStatus,
        val session: BaseGattSession<*, *, *>?
    ) : HybridEvent() {
        override fun toString() = "GattConnectStatusChanged(status=$status, session=$session)"
    }

    data class PopMusicServiceDialogEvent(
        val source: EnumMusicServiceSource?
    ) : HybridEvent() {
        override fun toString() = "PopMusicServiceDialog(source=$source)"
    }

    data class OtaGuideEvent(val checkFwRsp: CheckFWResp?) : HybridEvent() {
        override fun toString() = "OtaGuide(checkFwRsp=$checkFwRsp)"
    }

    /**
     * These are plain objects: one instance each, compared by identity, with the default
     * class-name toString.
     */
    object SingletonEventI : HybridEvent()
    object SingletonEventJ : HybridEvent()
    object SingletonEventK : HybridEvent()
    object SingletonEventG : HybridEvent()

    /** Written from their callers (OneCommanderGroupHybridViewModel); no UI controller handles them. */
    object Action : HybridEvent()
    object ShowRoonReadyLaterTips : HybridEvent()
}
