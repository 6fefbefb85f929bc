package com.quavorio.webview.models

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import com.quavorio.EventUtils.Dimension.EnumDiActionType
import com.quavorio.FirebaseEventManager
import com.quavorio.command.one.bean.EQListPayload
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQPayload
import com.quavorio.command.one.bean.EQResponse
import com.quavorio.command.one.bean.EQSetting
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.SetActiveEQItemRequest
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.DiscoverListener
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog2
import com.quavorio.nightlistening.NightListeningActivity
import com.quavorio.ota.one.OneOtaActivity
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.streaming.roon.CampaignResponse
import com.quavorio.streaming.roon.RoonReadyManager
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.GetEQ
import com.quavorio.webview.SetEQ
import com.galsaza.model.DeviceItem
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import app.productconfig.ProductConfigHelper
import control.OneDeviceControlCallbacks
import ble.bytes.JsonUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.util.DrawableTextUtils

class OneCommanderGroupHybridViewModel :
    DCHybridViewModelDelegate<OneDeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice>() {

    private lateinit var device: CombinedDevice
    private var featureSupport: FeatureSupport? = null
    private var checkFwResponse: CheckFWResp? = null

    private var campaignResponse: CampaignResponse? = null

    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    private var roonReadyState: UiState? = null


    private var connectionListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? =
        null

    private lateinit var deviceSession: DiscoverListener
    private lateinit var stateFlow: MutableSharedFlow<HybridEvent>

    companion object {
        private const val LOG_TAG = "OneCommanderGroupHybridViewModel"
    }


    /********************* roon ready start *********************/

    private fun roonReadyLogMessage(s: String): String {
        return "roon_ready_firebase $s"
    }

    private fun trackCampaignBanner(
        dut: BaseDevice<*, *, *, *, *, *>,
        campaignResponse: CampaignResponse?
    ) {
        // No banner event is reported when there is no response or it carries no campaign list.
        if (campaignResponse == null) return

        val campaigns = campaignResponse.campaigns
        if (campaigns == null) return

        // The campaign ids are joined with ";". For example, ids 12 and 34 give "12;34". An empty
        // campaign list still reports an event, with an empty string.
        val campaignIds = campaigns.map { camp -> camp.id }.joinToString(";")

        DebugLog2.debug(LOG_TAG) {
            roonReadyLogMessage(campaignIds)
        }

        FirebaseEventManager.reportDeviceEvent(
            "event_campaign_banner", dut, mapOf("di_campaign_ids" to campaignIds)
        )
    }

    private fun handleClickRoonReadyCard() {
        viewModelScope.launch {
            val host = getSelectedDevice().uuid
            // The card flag is set for this device's uuid before the campaign is looked up. It
            // stays set even when no campaign is found.
            RoonReadyManager.setRoonReadyCardFlag(host, true)

            val campaign = getCampaign()
            // The click event is reported only when a coupon campaign with an id exists.
            campaign?.couponCampaign?.id?.let { id ->
                FirebaseEventManager.reportDeviceEvent(
                    "event_action",
                    getSelectedDevice(),
                    mapOf(
                        "di_action_type" to EnumDiActionType.ACTION_MAIN_SCREEN.value,
                        "di_action_item" to "campaign_click_$id"
                    )
                )
            }
        }
    }

    private fun handleCopyCouponCodeLogMessage(): String {
        return "onCustomEvent() >>> handleCopyCouponCode"
    }

    private fun handleCopyCouponCode(
        activity: CommonHybridActivity,
        callback: (String?, String?, Any?) -> Unit
    ) {
        DebugLog2.debug(LOG_TAG) {
            handleCopyCouponCodeLogMessage()
        }
		// Nothing is copied when the coupon code is null or blank, or when the clipboard service
		// is not a ClipboardManager. In both cases the callback is not invoked.
		var txt: String? = campaignResponse?.couponCampaign?.data?.deviceCouponCode
		if(txt.isNullOrBlank() == false) {
			((activity.getSystemService(Activity.CLIPBOARD_SERVICE)) as? ClipboardManager ?: return).setPrimaryClip(
				ClipData.newPlainText(
					"Copied Text", txt
				)
			)
		}
    }

    /********************* roon ready end *********************/

    /********************* eq start *********************/

    private fun retrieve7BandsEQRequest(
        device: CombinedDevice,
        setEQ: SetEQ,
        callback: (String?, String?, Any?) -> Unit
    ): SetActiveEQItemRequest? {
        val response = getEqList2()
        if (response == null) {
            DebugLog2.warn(LOG_TAG) {
                retrieve7BandsEQLogMessage()
            }
            // Failures answer the page with code "-1" and a message. Null is returned so the
            // caller stops.
            callback("-1", "eq list is empty", null)
            return null
        }

        // Items are matched on eqID. If several items share an id, the first one in the list wins.
        val item = response.eqList?.firstOrNull { it.eqID == setEQ.eqId }
        if (item == null) {
            DebugLog2.warn(LOG_TAG) {
                eqNotFoundLogMessage(setEQ)
            }
            callback("-1", "didn't find target eq item match id[${setEQ.eqId}]", null)
            return null
        }

        // the gains come from the page for this kind of item, otherwise from the device's own list
        val gain = if (isDefaultEq(item)) {
            setEQ.gain?.map { it.toFloat() }
        } else {
            item.eqListPayload?.gain
        }
        // In both branches the fs values always come from the device's item. Only the source of
        // the gains changes.
        val payload = EQListPayload(gain, item.eqListPayload?.fs)
        return SetActiveEQItemRequest(item.eqID, item.band, payload)
    }

    private fun retrieve7BandsEQLogMessage(): String {
        return "retrieve7BandsEQRequest() >>> empty eq list from device instance"
    }

    private fun emitSuccess(callback: (String?, String?, Any?) -> Unit) {
        // The action event is emitted before the page is told "0". tryEmit does not suspend, so
        // this can run outside a coroutine.
        stateFlow.tryEmit(HybridEvent.Action)
        callback("0", null, null)
    }

    private fun eqNotFoundLogMessage(setEQ: SetEQ): String {
        return "setEQOnPresetEQSupport() >>> didn't find target eq item match id[${setEQ.eqId}]"
    }

    private fun handleEnterOtaLogMessage(): String {
        return "handleEnterOTA() >>> missing checkFwRsp"
    }

    private fun handleEnterOta(
        activity: Activity,
        device: CombinedDevice,
        callback: (String?, String?, Any?) -> Unit
    ) {
        // The OTA screen needs the firmware check result. Without it the page gets "-1"
        // immediately.
        if (checkFwResponse == null) {
            DebugLog2.error(LOG_TAG) {
                handleEnterOtaLogMessage()
            }
            callback("-1", null, null)
            return
        }
        // The page gets "0" only when startOta reports that it started, and "-1" otherwise.
        callback(
            if (OneOtaActivity.startOta(
                    activity,
                    activityLauncher,
                    device,
                    checkFwResponse!!
                )
            ) "0" else "-1", null, null
        )
    }

    private fun retrieveEqSetting(
        device: CombinedDevice,
        setEQ: SetEQ,
        callback: (String?, String?, Any?) -> Unit
    ): EQSetting? {
        // With no cached eqResponse on the device, this reports "-1" and returns null. The caller
        // must not send anything in that case.
        val eqSetting = device.oneDevice?.eqResponse?.eqSetting
        if (eqSetting != null) {
            // keeps the device's current setting and only replaces the gains
            val payload = EQPayload(
                eqSetting.eqPayload?.type,
                eqSetting.eqPayload?.q,
                setEQ.gain?.map { it.toFloat() },
                eqSetting.eqPayload?.fs
            )
            return EQSetting(eqSetting.eqName, eqSetting.eqID, eqSetting.eqStatus, eqSetting.band, payload)
        }

        DebugLog2.warn(LOG_TAG) {
            retrieveEqSettingLogMessage()
        }
        callback("-1", "eq list is empty", null)
        return null
    }

    private fun retrieveEqSettingLogMessage(): String {
        return "retrieveEqSetting() >>> empty eq settings from device instance"
    }

    private suspend fun syncBuild7BandsGetEQ(eqListResponse: EQListResponse?): GetEQ? {
        // The list passed in is stored as is. Only a null argument triggers a fetch from the
        // selected device. The list is stored before getEqList2() is read below, so the reads see
        // this list.
        setEqList(eqListResponse ?: fetchEqList(getSelectedDevice()))
        DebugLog2.debug(LOG_TAG) {
            syncBuild7BandsGetEqLogMessage(this)
        }

        // When the stored list is unsuccessful, null is returned and no callback is made. The
        // caller has to report the failure.
        if (getEqList2().success()) {
            // without preset support only the item with id "0" is offered
            val eqItems = getEqList2().eqList.convertEqList()?.filter { item ->
                featureSupport?.userEQ?.presetSupport == "true" || item.id == "0"
            }
            return GetEQ(true, getEqList2().activeEQID, "0", eqItems)
        }

        DebugLog2.warn(LOG_TAG) {
            syncBuild7BandsGetEqFailLogMessage()
        }
        return null
    }

    private fun syncBuild7BandsGetEqLogMessage(model: OneCommanderGroupHybridViewModel): String {
        return "syncBuild7BandsGetEQ() >>> eqList:\n" + JsonUtils.toJson(model.getEqList2())
    }

    private fun syncBuild7BandsGetEqFailLogMessage(): String {
        return "syncBuild7BandsGetEQ() >>> fail to get eq list"
    }

    private suspend fun syncBuildGetEQ(
        device: CombinedDevice,
        eqResponse: EQResponse?,
        eqListResponse: EQListResponse?
    ): GetEQ? {
        DebugLog2.debug(LOG_TAG) {
            syncBuildGetEqCachedTag(this)
        }
        // Feature support is fetched once and then reused. A null fetch result leaves it null, so
        // the next call fetches again.
        if (featureSupport == null) {
            featureSupport = fetchFeatureSupport(device)
        }

        val band = featureSupport?.userEQ?.band
        DebugLog2.debug(LOG_TAG) {
            syncBuildGetEqTag(this)
        }
        DebugLog2.debug(LOG_TAG) {
            getBandLogMessage(band)
        }

        // A null featureSupport, or no 7-band support, falls through to the EQResponse-based path.
        // In that case eqListResponse is ignored.
        if (featureSupport?.is7BandSupport() == true) {
            return syncBuild7BandsGetEQ(eqListResponse)
        }
        return syncBuildGetEqSettings(eqResponse)
    }

    /********************* eq end *********************/

    /********************* product info *********************/

    private fun handleEnterProductInfoLogMessage(): String {
        return "handleEnterProductInfo()"
    }

    private fun handleEnterProductInfo(
        activity: Activity,
        device: CombinedDevice,
        callback: (String?, String?, Any?) -> Unit
    ): Unit {
        DebugLog2.debug(LOG_TAG) {
            handleEnterProductInfoLogMessage()
        }

        ProductInfoActivity.launch(activity, device)
        callback("0", null, null)
    }

    /********************* product settings *********************/

    private fun handleEnterProductSettings(
        activity: CommonHybridActivity,
        device: CombinedDevice,
        callback: (String?, String?, Any?) -> Unit
    ): Unit {
        val result = BaseProductSettingsActivity.launchSettings(
            activity,
            device,
            233
        )

        // The page gets "0" only if the settings screen was launched.
        callback(if (result) "0" else "-1", null, null)
    }

    /********************* night listening *********************/

    private fun handleEnterNightListening(
        activity: CommonHybridActivity,
        callback: (String?, String?, Any?) -> Unit
    ): Unit {
        val result = launchDeviceActivity(
            activity,
            NightListeningActivity::class.java,
            getSelectedDevice(),
        )

        // The result mirrors whether the night listening screen was launched for the selected
        // device.
        callback(if (result) "0" else "-1", null, null)
    }

    /********************* support *********************/

    private fun handleEnterProductSupportLogMessage(): String {
        return "handleEnterProductSupport()"
    }

    private fun handleEnterProductSupportMessage(pid: String, urlSupport: String): String {
        return "handleEnterProductSupport pid: $pid, \nurls: $urlSupport"
    }

    private fun handleEnterProductSupport(
        activity: CommonHybridActivity,
        callback: (String?, String?, Any?) -> Unit,
        pidFromJS: String?
    ) {
        DebugLog2.debug(LOG_TAG) {
            handleEnterProductSupportLogMessage()
        }

        /***
         * load urlSupport in app webview_control
         * **/
        pidFromJS ?: return
        val url = ProductConfigHelper.getModelConfig(pidFromJS)?.url?.urlSupport ?: return
        DebugLog2.debug(LOG_TAG) {
            handleEnterProductSupportMessage(pidFromJS, url)
        }

        // The page title is looked up from the string key, and the URL opens inside the app's web
        // view.
        val title = DrawableTextUtils.getDisplayString("harmanbar_jbl_Product_Support")
        loadUrlInAppWebView(activity, url, title)
        callback("0", null, null)
    }
}
