package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import com.quavorio.command.one.bean.Rear
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.util.Tools.toJsonObject
import com.quavorio.getRearStatus
import com.quavorio.log.DebugLog2
import com.quavorio.streaming.roon.RoonReadyManager
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.RoonReadyInfo
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import com.galsaza.model.DeviceItem
import device.control.DeviceControlCallbacks
import json.toJsonString
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.thread.AppDispatchers

/*
 * Roon Ready status handling, soundbar feature updates and the
 * log helpers used around them.
 */
class OneCommanderGroupHybridViewModel(
    private val device: CombinedDevice,
    private val activityLauncher: ActivityResultLauncher<Intent>,
    private val deviceSession: DiscoverListener
) : DCHybridViewModelDelegate<
        DeviceControlCallbacks,
        Any,
        V3BTDevice,
        OneRole,
        OneBravonixRole,
        DeviceItem,
        CombinedDevice
>() {

    private var connectionListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? =
        null

    private var checkFwResponse: CheckFWResp? = null

    // Both soundbar updates read this, so they throw if called before it is assigned.
    private lateinit var roonReadyState: UiState

    private fun handleGetRoonReadyStatus2(
        activity: CommonHybridActivity,
        callback: (code: String, message: String?, data: Any?) -> Unit
    ) {
        val featPropertyData = getSelectedDevice().featureSupportInfo
        // Missing feature info counts as unsupported.
        val isSupport = featPropertyData?.featureSupport?.isRoonReadySupport() ?: false
        DebugLog2.debug(TAG) { "handleGetRoonReadyStatus() roonReady support $isSupport" }
        DebugLog2.debug(TAG) { "handleGetRoonReadyStatus() featSupport ${getSelectedDevice().featureSupportInfo?.featureSupport}" }
        // The callback is called from inside this coroutine, after this method has returned.
        viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            // The lookup runs only when the Roon Ready card flag for this uuid is not set and the
            // feature is supported; otherwise the callback is not invoked at all.
            if (!RoonReadyManager.getRoonReadyCardFlag(getSelectedDevice().uuid) && isSupport) {
                setCampaign(RoonReadyManager.loadCachedCampaign(getSelectedDevice().uuid))
                var deviceCouponCode = getCampaign()
                    ?.couponCampaign
                    ?.data
                    ?.deviceCouponCode

                // No cached coupon code: fetch the campaign for the device remotely
                if (deviceCouponCode.isNullOrBlank()) {
                    // The remote result replaces the cached campaign, even when it carries no
                    // coupon code.
                    setCampaign(RoonReadyManager.getRemoteCouponCampaign2(getSelectedDevice()))
                    deviceCouponCode = getCampaign()
                        ?.couponCampaign
                        ?.data
                        ?.deviceCouponCode
                    // On the remote path the flag is true only when a non-blank coupon code came
                    // back, yet the callback still reports code "0".
                    val roon = RoonReadyInfo(
                        !deviceCouponCode.isNullOrBlank(),
                        deviceCouponCode
                    )
                    if (!deviceCouponCode.isNullOrBlank()) {
                        handleCampaign(getSelectedDevice(), getCampaign())
                    }
                    callback("0", null, JSONObject(roon.toJsonString()))
                    return@launch
                }

                // Reached only with a non-blank cached coupon code, so the flag is always true
                // here.
                val roon = RoonReadyInfo(
                    true,
                    deviceCouponCode
                )
                handleCampaign(getSelectedDevice(), getCampaign())
                callback("0", null, JSONObject(roon.toJsonString()))
            }
        }
    }

    private fun updateJsSoundbarFeature2(rears: List<Rear>?) {

        DebugLog2.debug(TAG) { "updateJsSoundbarFeature() >>> [${getSelectedDevice().uuid}] rear_speaker_status rsp:${rears}" }

        // A null rear list clears the status instead of keeping the old one; a missing rearSpeaker
        // stays null.
        val rearSpeaker = roonReadyState.jsSoundbarFeature.rearSpeaker?.copy(
            status = if (rears != null) getRearStatus(rears) else null
        )
        val newJsSoundbarFeature =  roonReadyState.jsSoundbarFeature.copy(
            rearSpeaker = rearSpeaker
        )
        // The state is replaced before the event is sent, so the page gets the updated feature.
        roonReadyState =
            roonReadyState.copy(jsSoundbarFeature = newJsSoundbarFeature)
        // With no bridge the state still updates but nothing is sent.
        getWebBridge()?.onJsonEvent("soundbarFeature", roonReadyState.jsSoundbarFeature.toJsonObject())
    }

    private fun updateSoundbarStatus(status: Boolean?) {

        val newJsSoundbarFeature = roonReadyState.jsSoundbarFeature.copy(
            smartMode = status
        )

        roonReadyState = roonReadyState.copy(
            jsSoundbarFeature = newJsSoundbarFeature
        )

        getWebBridge()?.onJsonEvent("soundbarFeature", roonReadyState.jsSoundbarFeature.toJsonObject())
    }

    companion object {
        private const val TAG = "OneCommanderGroupHybridViewModel"
    }
}
