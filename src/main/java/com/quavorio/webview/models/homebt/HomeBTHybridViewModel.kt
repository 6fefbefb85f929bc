/*
 * Connects a hybrid web page to one Bluetooth home device, found by uuid, for sleep mode, ambient
 * light, screen display, alarms and radios. handleHybridEvent sends each of four named page calls
 * to a handler that queries or writes the device and answers through responseCallback. Device
 * listener callbacks and some activity results rebuild a snapshot from the device's cached state
 * and push it with notifyHorizon3Feature3. The inherited sleepModeInfo property carries a sleep
 * mode across steps: the get and set handlers and the 1020 result write it, and the 1928
 * file-transfer result sends it to the device. The listener is added in onResume and removed in
 * onPause, so pushes only happen while the page is resumed.
 */
package com.quavorio.webview.models.homebt

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.ToastUtils2
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.connect.isSupportGsLink
import com.quavorio.connect.syncConnectWithTimeout
import com.quavorio.connect.requestAlarm
import com.quavorio.connect.syncGetAmbientLightInfo
import com.quavorio.connect.syncGetScreenDisplayInfo
import com.quavorio.connect.syncPartyConnectInfo
import com.quavorio.connect.syncRoomCorrectionInfo
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2
import com.quavorio.report.AnalyticsReportFormatter
import com.quavorio.report.OneCloudReporter
import com.quavorio.webview.Alarm
import com.quavorio.webview.AmbientLight
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsGetHorizon3FeatureInfo
import com.quavorio.webview.JsGetHorizon3SleepMode
import com.quavorio.webview.models.protocol.JsonConverter
import com.quavorio.webview.Radio
import com.quavorio.webview.ScreenDisplay
import com.quavorio.webview.SoundSource
import com.quavorio.webview.getSourceName
import com.quavorio.webview.toSleepMode
import com.quavorio.webview.toJsSleepMode
import com.quavorio.webview.models.AbsPBProtocolHybridViewModel
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.AmbientSoundTransferActivity
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.BTHorizonSleepAmbientSoundActivity
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.syncGsLink
import app.thread.ioDispatcher
import app.thread.mainDispatcher
import app.locale2.JsonUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.device.listener.CalvoLinListener
import org.json.JSONObject
import app.ids.ResourceIds3
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * HomeBTHybrid业务ViewModel
 */
class HomeBTHybridViewModel (
    weakActivity: WeakReference<DeviceControlHybridActivity>,
    uuid: String,
    launcher: ActivityResultLauncher<Intent>?
) : AbsPBProtocolHybridViewModel(weakActivity, uuid, launcher) {
    /**
     * HomeBT 设备监听
     */
    val subDeviceListener = object : CalvoLinListener {
        // Each listener callback ignores its event details. On the main dispatcher it rebuilds the
        // whole feature snapshot from what the device has cached.
        override fun onScreenDisplayInfo() {
            DebugLog2.info(TAG) { "onScreenDisplayInfo >>>" }
            viewModelScope.launch(mainDispatcher) {
                notifyHorizon3Feature3()
            }
        }

        // The sleepModeInfo argument is only logged. The pushed sleep mode is read back from the
        // device.
        override fun onSleepModeChanged(sleepModeInfo: SleepModeInfo?) {
            DebugLog2.info(TAG) { "onSleepModeInfo >>> $sleepModeInfo" }
            viewModelScope.launch(mainDispatcher) {
                notifyHorizon3Feature3()
            }
        }

        override fun onAmbientLightInfo() {
            DebugLog2.info(TAG) { "onAmbientLightInfo >>>" }
            viewModelScope.launch(mainDispatcher) {
                notifyHorizon3Feature3()
            }
        }

        // Hands the map to reportAnalyticsData. That method decides whether an upload happens at
        // all.
        override fun onAnalyticsReported(analyticsData: Map<String, Int>?) {
            super.onAnalyticsReported(analyticsData)
            DebugLog2.info(TAG) { "ANALYTICS_RELATED onHomeDeviceAnalytics >>> uuid[$uuid] analyticsData $analyticsData" }
            reportAnalyticsData(analyticsData)
        }
    }

    /**
     * Method names other than these four, including null, match no branch, so no response callback
     * is invoked for them.
     */
    override suspend fun handleHybridEvent(
        activity: CommonHybridActivity,
        method: String?,
        data: JsonObject?,
        responseCallback: (code: String, msg: String?, data: Any?) -> Unit
    ) {
        when (method) {
            "setSleepMode" -> {
                handlerSetSleepMode(activity, data, responseCallback)
            }

            "getSleepMode" -> {
                handlerGetSleepMode(activity, data, responseCallback)
            }

            "enterAmbientSound" -> {
                enterAmbientSound(activity, data, responseCallback)
            }

            "getHorizon3Feature" -> {
                handleGetHorizon3Feature(activity, data, responseCallback)
            }
        }
    }

    /**
     * @Desc: 处理获取Horizon3设备功能
     *
     */
    private suspend fun handleGetHorizon3Feature(
        activity: Activity?,
        data: JsonObject?,
        responseCallback: (code: String, msg: String?, data: Any?) -> Unit,
    ) {
        // Without a device the call answers "-1" at once and runs no queries.
        val selectedDevice = getSelectedDevice()
        if (selectedDevice == null) {
            DebugLog2.debug(TAG) { "handlerGetHorizon3ScreenDisplay >>> cant find device instance by uuid[$uuid]" }
            responseCallback.invoke("-1", "device is null", null)
            return;
        }
        // The code stays "-1" unless the check near the end finds at least one feature field
        // filled.
        var code = "-1"
        val modelName = selectedDevice.getDeviceKind()
        val feat = JsGetHorizon3FeatureInfo()
        // Pushes a snapshot of the cached values before any of the request round trips below run.
        notifyHorizon3Feature3()

        // These syncs fill none of the response fields. An exception is only printed, and the
        // feature queries still run.
        try {
            //同步支持的GSLink
            if (selectedDevice.isSupportGsLink()) {
                selectedDevice.syncGsLink()
            }
            //同步组队信息
            selectedDevice.syncPartyConnectInfo(selectedDevice.getDeviceKind(), TAG)
            //同步房间矫正状态信息
            selectedDevice.syncRoomCorrectionInfo(selectedDevice.getDeviceKind(), TAG)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Each query has its own try block. One failure leaves only its own field null and the
        // later queries still run.
        try {
            val resp = selectedDevice.requestAlarm(TAG, modelName, AlarmInfo.RequestType.AlarmList)
            if (resp) {
                val alarms = selectedDevice.alarmInfo?.alarmList
                if (null != alarms) {
                    val list = arrayListOf<Alarm>()
                    // map is used only for its side effect. Only alarms with isActiveAlarm true
                    // are kept, and hour 7 with minute 5 becomes "07:05".
                    alarms.map {
                        if (it.isActiveAlarm == true) {
                            val timeInfo = "${
                                String.format(
                                    Locale.ROOT,
                                    "%02d",
                                    it.alarmTime?.hour
                                )
                            }:${
                                String.format(
                                    Locale.ROOT,
                                    "%02d",
                                    it.alarmTime?.minute
                                )
                            }"
                            // An alarm without an id is sent with id 0.
                            list.add(
                                Alarm(
                                    it.alarmID ?: 0,
                                    timeInfo,
                                    it.isLightActive == true
                                )
                            )
                        }
                    }
                    // Set even when no alarm is active. An empty list is still non-null, so it
                    // alone makes the code "0".
                    feat.alarms = list
                }
            } else {
                DebugLog2.debug(TAG) { "handleGetHorizon3Feature >>> syncGetAlarmInfo false" }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // A true result from syncConnectWithTimeout gates reading the device's cached sleep
            // mode. If that cache is still null, sleepMode stays null.
            var resp = selectedDevice.syncConnectWithTimeout(TAG, modelName)
            if (resp) {
                selectedDevice.getSleepModeInfo()?.let { sleepModeInfo ->
                    DebugLog2.debug(TAG) { "SLEEP_MODE_RELATED handleGetHorizon3Feature >>> sleepModeInfo: $sleepModeInfo" }
                    feat.sleepMode = sleepModeInfo.toSleepMode()
                }
            } else {
                DebugLog2.debug(TAG) { "handleGetHorizon3Feature >>> syncGetSleepModeInfo false" }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            //查询氛围灯
            val resp = selectedDevice.syncGetAmbientLightInfo(modelName)
            if (resp) {
                val data = selectedDevice.getAmbientLightInfo()
                // Missing fields fall back to inactive and 0 here. notifyHorizon3Feature3 uses 50
                // for the same two numbers.
                feat.ambientLight = AmbientLight(
                    data?.isActive == true,
                    data?.lightBrightness ?: 0,
                    data?.lightTemperatureColor ?: 0
                )
            } else {
                DebugLog2.debug(TAG) { "handleGetHorizon3Feature >>> syncGetAmbientLightInfo false" }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            //查询屏幕显示
            val resp = selectedDevice.syncGetScreenDisplayInfo(modelName)
            if (resp) {
                val data = selectedDevice.getScreenDisplayInfo()
                // This response takes bedtimeBrightness. The pushed snapshot in
                // notifyHorizon3Feature3 takes displayBrightness instead.
                feat.screenDisplay = ScreenDisplay(data?.bedtimeBrightness ?: 0)
            } else {
                DebugLog2.debug(TAG) { "handleGetHorizon3Feature >>> syncGetScreenDisplayInfo false" }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // radios is never filled in this method, so only the other four fields can turn the code
        // to "0".
        if (feat.screenDisplay != null || feat.ambientLight != null || feat.alarms != null || feat.radios != null || feat.sleepMode != null) {
            code = "0"
        }
        val json = JsonUtils.toJson(feat)
        // The serialized feat object is sent even when the code is "-1".
        responseCallback.invoke(code, null, JSONObject(json))
        DebugLog2.debug(TAG) { "handleGetHorizon3Feature callback =" + json }
    }


    /**
     * @Desc:  进入Horizon3 Ambient sound
     */
    private fun enterAmbientSound(
        activity: Activity,
        data: JsonObject?,
        responseCallback: (code: String, msg: String?, data: Any?) -> Unit
    ) {
        // The page data is only checked for being non-blank. None of its fields are read.
        val json = data?.toString()
        DebugLog2.debug(TAG) { "SLEEP_MODE_RELATED EnterAmbientSound() >>> $json" }
        if (json.isNullOrBlank()) {
            DebugLog2.warn(TAG) { "SLEEP_MODE_RELATED EnterAmbientSound() >>> missing json content" }
            responseCallback.invoke("-1", null, null)
            return
        }
        val selectedDevice = getSelectedDevice()
        if (selectedDevice == null) {
            DebugLog2.warn(TAG) { "SLEEP_MODE_RELATED EnterAmbientSound() >>> cant find device instance by uuid[$uuid]" }
            responseCallback.invoke("-1", null, null)
            return
        }

        // Prefers the sleep mode this view model last stored, and falls back to the device's
        // current one. This method sends no response once the activity starts.
        BTHorizonSleepAmbientSoundActivity.start(activity, activityResultLauncher, selectedDevice, sleepModeInfo ?: selectedDevice.getSleepModeInfo())
    }


    /**
     * @Desc:  处理获取睡眠信息
     */
    private suspend fun handlerGetSleepMode(
        activity: Activity,
        data: JsonObject?,
        responseCallback: (code: String, msg: String?, data: Any?) -> Unit
    ) {
        val btHorizon = getSelectedDevice()
        if (btHorizon == null) {
            DebugLog2.error(TAG) {"SLEEP_MODE_RELATED handlerGet() >>> cant find device instance by uuid[$uuid]"}
            responseCallback.invoke("-1", null, null)
            return
        }
        // Queries the device only when it has no cached sleep mode. Otherwise the cached value is
        // answered directly.
        if (btHorizon.getSleepModeInfo() == null) {
            try {
                val modelName = btHorizon.getDeviceKind()
                val resp = btHorizon.syncConnectWithTimeout(TAG, modelName)
                if (resp) {
                    DebugLog2.debug(TAG) { "SLEEP_MODE_RELATED handlerGet() >>> syncGetSleepModeInfo true" }
                } else {
                    DebugLog2.debug(TAG) { "SLEEP_MODE_RELATED handlerGet() >>> syncGetSleepModeInfo false" }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // Read again after the possible sync. A found value also overwrites the view model's
        // stored sleep mode, which enterAmbientSound later passes on.
        val sleepModeInfo = btHorizon.getSleepModeInfo()
        if (sleepModeInfo != null) {
            this@HomeBTHybridViewModel.sleepModeInfo = sleepModeInfo
            DebugLog2.debug(TAG) { "SLEEP_MODE_RELATED handlerGet() >>> sleepModeInfo=$sleepModeInfo" }

            val json = JsonUtils.toJson(sleepModeInfo.toJsSleepMode(btHorizon))
            responseCallback.invoke("0", null, JSONObject(json))
            DebugLog2.debug(TAG) { "SLEEP_MODE_RELATED handlerGet() passBack=$json" }
        } else {
            DebugLog2.debug(TAG) { "SLEEP_MODE_RELATED handlerGet() false" }
            responseCallback.invoke("-1", null, null)
        }
    }


    /**
     * @Desc: 处理设置睡眠模式
     */
    private suspend fun handlerSetSleepMode(
        activity: Activity,
        data: JsonObject?,
        responseCallback: (code: String, msg: String?, data: Any?) -> Unit
    ) {
        // A null data gives a null json and returns here, so data is non-null in the parsing
        // below.
        val json = data?.toString()
        DebugLog2.debug(TAG) { "SLEEP_MODE_RELATED handlerSet() >>> $json" }
        if (json.isNullOrBlank()) {
            DebugLog2.warn(TAG) { "SLEEP_MODE_RELATED handlerSet() >>> missing json content" }
            responseCallback.invoke("-1", null, null)
            return
        }

        val selectedDevice = getSelectedDevice()
        if (selectedDevice == null) {
            DebugLog2.warn(TAG) { "SLEEP_MODE_RELATED handlerSet() >>> missing device by uuid[$uuid]" }
            responseCallback.invoke("-1", null, null)
            return
        }

        //解析
        val isActive = selectedDevice.getSleepModeInfo()?.isActive == true
        // The timer arrives in minutes and is stored in seconds: 30 gives 1800. A missing
        // soundTimer gives 0.
        val soundTimer = data!!.get("soundTimer")?.asInt ?: 0
        val seconds = soundTimer * 60
        val soundInfo = data.getAsJsonObject("soundSource")
        val soundId = soundInfo?.get("id")?.asInt ?: 0
        // A missing sound source gives id 0 with the Ambient type.
        val soundType = soundInfo?.get("type")?.asInt ?: SleepModeInfo.SoundType.Ambient.code
        val ambientInfo = data.getAsJsonObject("ambientLight")
        // brightness and temperature stay null when absent. lightEnable stays false unless
        // ambientLight carries an enable field.
        val brightness = ambientInfo?.get("brightness")?.asInt
        val temperature = ambientInfo?.get("temperature")?.asInt
        var lightEnable = false
        if (ambientInfo != null) {
            val enable = ambientInfo.get("enable")
            if (enable != null) {
                lightEnable = enable.asBoolean
            }
        }
        val tmpSlepModeInfo = SleepModeInfo().apply {
            this.isActive = isActive
            this.isLightActive = lightEnable
            this.lightBrightness = brightness
            this.temperatureColor = temperature
            this.timer = seconds
            this.ambientSound = SleepModeInfo.AmbientSound(
                SleepModeInfo.SoundType.fromCode(soundType),
                soundId
            )
        }
        DebugLog2.info(TAG) { "SLEEP_MODE_RELATED handlerSet() sleepModeInfo=$tmpSlepModeInfo" }
        val passBack = JsonUtils.toJson(tmpSlepModeInfo.toJsSleepMode(selectedDevice))
        DebugLog2.info(TAG) { "SLEEP_MODE_RELATED handlerSet() passBack=$passBack" }

        // Stored before branching, so the 1928 transfer result in onActivityResult can send this
        // exact value after the sound file arrives.
        sleepModeInfo = tmpSlepModeInfo

        //选中的Ambient Sound与设备当前的不同时 进入FileTransferring 待流程处理完成之后再下发源数据的设置

        //Otherwise 直接将源数据发送给设备

        val theSleepModeInfo = sleepModeInfo
        if (theSleepModeInfo != null) {
            // A newly chosen Ambient sound must be transferred first. On that path no response is
            // sent here, and the answer comes from the 1928 branch through resultCallback.
            if (theSleepModeInfo.ambientSound?.type == SleepModeInfo.SoundType.Ambient
                && theSleepModeInfo.ambientSound != selectedDevice.getSleepModeInfo()?.ambientSound
            ) {
                DebugLog2.info(TAG) { "SLEEP_MODE_RELATED handlerSet() need navigate to transferring" }
                val soundName = theSleepModeInfo.ambientSound?.let {
                    with(SleepModeInfo.AmbientSound) { it.toAmbient() }?.name
                }
                if (soundName == null) {
                    DebugLog2.error(TAG) { "SLEEP_MODE_RELATED handlerSet() soundName is empty" }
                } else {
                    // Paired with setActive(false) in onDestroy.
                    setActive(true)
                    //进入传输SoundFile的Activity
                    AmbientSoundTransferActivity.start(
                        activity,
                        activityResultLauncher,
                        selectedDevice,
                        soundName
                    )
                }
            } else {
                // Same sound, or a non-Ambient type: the settings go straight to the device and
                // the page gets "0" with passBack.
                selectedDevice.setSleepModeInfo(selectedDevice.getDeviceKind(), tmpSlepModeInfo, SleepModeInfo.Command.SaveSleepMode)
                responseCallback.invoke("0", null, JSONObject(passBack))
            }
        }
        //同步查询最新
        viewModelScope.launch {
            delay(500L)
            val modelName = selectedDevice.getDeviceKind()
            selectedDevice.syncConnectWithTimeout(TAG, modelName)
        }
    }

    /**
     * Builds the pushed snapshot only from values the device already holds, with no requests.
     * Unlike handleGetHorizon3Feature, it includes radios.
     */
    private fun notifyHorizon3Feature3() {
        val selectedDev = getSelectedDevice()
        if(selectedDev == null) {
            DebugLog2.error(TAG) { "handleGetHorizon3FeatureNotify() >>> cant find device instance by uuid[$uuid]" }
            return
        }

        val feature = JsGetHorizon3FeatureInfo()

        // 设置 radios
        val radios = selectedDev.radioInfo?.presetStationList
        if (null != radios) {
            DebugLog2.debug(TAG) { "handleGetHorizon3FeatureNotify() >>> uuid[$uuid] presetStations:$radios" }
            val list = arrayListOf<Radio>()
            radios.forEach{
                // A missing station index becomes 0. Only the Playing state marks a station as
                // playing.
                val radio = Radio (it.stationIndex?.toInt() ?: 0, it.state == RadioInfo.State.Playing)
                list.add(radio)
            }
            feature.radios = list
        }

        // 设置 alarms
        val alarms = selectedDev.alarmInfo?.alarmList
        if (null != alarms) {
            DebugLog2.debug(TAG) { "handleGetHorizon3FeatureNotify() >>> uuid[$uuid] alarmList:$alarms" }
            val list = arrayListOf<Alarm>()
            alarms.forEach{
                if (it.isActiveAlarm == true) {
                    // Same "HH:MM" two-digit format as the alarms in handleGetHorizon3Feature,
                    // again only for active alarms.
                    val timeInfo = "${String.format(Locale.ROOT, "%02d", it.alarmTime?.hour)}:${String.format(Locale.ROOT, "%02d", it.alarmTime?.minute)}"
                    val alarm = Alarm(it.alarmID ?: 0, timeInfo, it.isLightActive == true)
                    list.add(alarm)
                }
            }
            feature.alarms = list
        }

        // 设置 sleepModeInfo
        val sleepModeInfo = selectedDev.getSleepModeInfo()
        if (null != sleepModeInfo) {
            DebugLog2.debug(TAG) { "SLEEP_MODE_RELATED handleGetHorizon3FeatureNotify >>> sleepModeInfo: $sleepModeInfo" }
            feature.sleepMode = sleepModeInfo.toSleepMode()
        }

        // 设置 screenDisplay
        val displayInfo = selectedDev.getScreenDisplayInfo()
        if (null != displayInfo) {
            // Screen display is left out when displayBrightness is null, even if the info object
            // exists.
            displayInfo.displayBrightness?.toInt()?.let {
                feature.screenDisplay = ScreenDisplay(it)
            }
        }

        // 设置 ambientLight
        val ambientLightInfo = selectedDev.getAmbientLightInfo()
        if (null != ambientLightInfo) {
            // Missing brightness or temperature default to 50 here, against 0 in
            // handleGetHorizon3Feature.
            feature.ambientLight = AmbientLight(
                ambientLightInfo.isActive ?: false,
                ambientLightInfo.lightBrightness ?: 50,
                ambientLightInfo.lightTemperatureColor ?: 50)
        }

        DebugLog2.debug(TAG) { "handleGetHorizon3FeatureNotify() >>> uuid[$uuid] notifyHorizon3Feature:$feature" }
        notifyHorizon3Feature(feature)
    }

    /**
     * 处理页面返回结果
     */
    override fun onActivityResult(result: ActivityResult) {
        // Routing is done on the result code that the started activity returned, not on a request
        // code.
        val requestCode = result.resultCode
        when (requestCode) {
            // A result without the SLEEP_MODE_INFO extra returns silently. Otherwise the parsed
            // value replaces the stored sleep mode, even when parsing yields null.
            1020 -> {
                result.data?.let { data ->
                    val sleepModeInfoStr = data.getStringExtra("SLEEP_MODE_INFO") ?: return
                    val parsedData = JsonUtils.fromJson(sleepModeInfoStr, SleepModeInfo::class.java)
                    DebugLog2.debug(TAG) { "SLEEP_MODE_RELATED handleStartForResult() >>> device[${uuid}] parsedData: $parsedData" }

                    sleepModeInfo = parsedData
                    if (parsedData != null) {
                        DebugLog2.debug(TAG) { "SLEEP_MODE_RELATED handleStartForResult() >>> sleepModeInfo=$parsedData" }
                        // This local variable shadows the stored property of the same name. The
                        // page receives only the sound source of the parsed value.
                        val sleepModeInfo = JsGetHorizon3SleepMode()
                        sleepModeInfo.soundSource = SoundSource(
                            parsedData.ambientSound?.index ?: 0,
                            parsedData.ambientSound?.type?.code ?: SleepModeInfo.SoundType.Ambient.code,
                            parsedData.ambientSound?.let {
                                it.getSourceName()
                            }
                        )
                        sleepModeChangeNotify(sleepModeInfo)
                    } else {
                        DebugLog2.debug(TAG) { "SLEEP_MODE_RELATED handleStartForResult() false" }
                        // A parse that yields null is answered with "-1" through the inherited
                        // resultCallback.
                        resultCallback?.invoke("-1", null, null)
                    }
                }
            }
            // Finishes the transfer path from handlerSetSleepMode. A failed transfer only shows an
            // error toast and leaves the device unchanged.
            1928 -> {
                DebugLog2.info(TAG) { "SLEEP_MODE_RELATED handleStartForResult() file transfer >>> sleepModeInfo=$sleepModeInfo" }
                val intent = result.data
                intent?.run {
                    val isTransferSuccess = getBooleanExtra("ambient_sound_transfer_result", false)
                    DebugLog2.debug(TAG) { "SLEEP_MODE_RELATED handleStartForResult() file transfer >>> isTransferSuccess=$isTransferSuccess" }
                    //如果是传输失败 则不需要下发
                    //如果是成功 那么需要更新设备数据
                    if (!isTransferSuccess) {
                        ToastUtils2.showError(textRes = ResourceIds3.ambientSoundTransferFailed)
                    } else {
                        sleepModeInfo?.let { sleepModeInfo ->
                            val json = JsonUtils.toJson(sleepModeInfo.toJsSleepMode(getSelectedDevice()))
                            val device = getSelectedDevice() ?: return
                            device.setSleepModeInfo(device.getDeviceKind(), sleepModeInfo, SleepModeInfo.Command.SaveSleepMode)
                            // Writes the new sound and settings into the device's cached copy, so
                            // later reads match without waiting for a query.
                            device.getSleepModeInfo()?.ambientSound = sleepModeInfo.ambientSound
                            device.getSleepModeInfo()?.update(sleepModeInfo)

                            resultCallback?.invoke("0", null, JSONObject(json))
                        }
                    }
                }
            }
            // Both codes only push a fresh snapshot of the cached device state.
            1110,
            1111 -> {
                //触发一次 notify 也是去更新
                notifyHorizon3Feature3()
            }
        }
    }

    /**
     * 页面销毁
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        DebugLog2.debug(TAG) { "onDestroy >>>" }
        setActive(false)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        DebugLog2.debug(TAG) { "onPause >>>" }
        // Removing the listener here and adding it in onResume limits device-driven pushes to the
        // resumed page.
        getSelectedDevice()?.unregisterListener(subDeviceListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        DebugLog2.debug(TAG) { "onResume >>>" }
        getSelectedDevice()?.let {
            it.addListener(subDeviceListener)
            // Analytics are requested only for a device that is not discoverable and whose
            // features report analytics support. The data comes back through onAnalyticsReported.
            if (!it.isBtDiscoverable() && true == it.getCalvoLinDevFeat()?.isDeviceAnalyticsInfo()) {
                requestAnalyticsData2()
            }
        }
    }

    /**
     * Sends the sleep mode to the page as a JSON event rather than as a response to a call.
     */
    private fun sleepModeChangeNotify(info: JsGetHorizon3SleepMode) {
        // The event name follows the JsGetHorizon3SleepMode bean's.
        getWebBridge()?.onJsonEvent("getHorizon3SleepMode", JsonConverter.toJSONObject(info))
    }

    private fun requestAnalyticsData2() {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.error(TAG) { "requestAnalyticsData() >>> cant find device instance by uuid[$uuid]" }
            return
        }
        val modelName = device.getDeviceKind()
        DebugLog2.debug(TAG) { "ANALYTICS_RELATED requestAnalyticsData() >>> uuid[$uuid]" }
        // The request has no result here. Data arrives later through the listener's
        // onAnalyticsReported.
        device.reqOneAnalyticsData(modelName)

    }

    /**
     * The gate is checked before the null data check, so a null map passes the gate and is then
     * dropped inside the coroutine.
     */
    private fun reportAnalyticsData(analyticsData: Map<String, Int>?) {
        val device = getSelectedDevice()
        // Uploads only when isUploadAvailable allows it for this device and key. The same key is
        // recorded after a successful upload.
        if (device != null && OneCloudReporter.isUploadAvailable(device, "-84")) {
            viewModelScope.launch(mainDispatcher) {
                analyticsData ?: return@launch
                val json = AnalyticsReportFormatter.formatHomeDeviceUsage(device, analyticsData)
                val reportJStr = try {
                    json.toString()
                } catch (e: Exception) {
                    DebugLog2.error(tag = TAG) { "ANALYTICS_RELATED reportAnalyticsData() >>> uuid[$uuid] exception while converting report json obj to string" }
                    return@launch
                }
                DebugLog2.debug(tag = TAG) { "ANALYTICS_RELATED reportAnalyticsData() >>> uuid[$uuid] report reportJStr:$reportJStr" }
                // Only the upload runs on the IO dispatcher. Formatting, logging and the follow-up
                // steps stay on the main dispatcher.
                val reportResult = withContext(ioDispatcher) {
                    OneCloudReporter.upload(reportJStr)
                }
                DebugLog2.debug(tag = TAG) { "ANALYTICS_RELATED reportAnalyticsData() >>> uuid[$uuid] report result[$reportResult]" }
                // Only a successful upload records the time and clears the device's records. After
                // a failure neither happens.
                if (reportResult) {
                    //Record report time
                    OneCloudReporter.recordUploadTime(device, "-84")
                    //Clear back records of the device
                    cleanAnalyticsData2()

                    val context = activityRef.get()
                    if (context == null) {
                        DebugLog2.error(tag = TAG) { "ANALYTICS_RELATED reportAnalyticsData() >>> uuid[$uuid] missing context" }
                    }
                }
            }
        }
    }

    private fun cleanAnalyticsData2() {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.error(TAG) { "ANALYTICS_RELATED cleanAnalyticsData() >>> cant find device instance by uuid[$uuid]" }
            return
        }
        val modelName = device.getDeviceKind()
        DebugLog2.error(TAG) { "ANALYTICS_RELATED cleanAnalyticsData() >>> uuid[$uuid]" }
        // Called in this class only after a successful upload. It passes the fixed byte -83 as
        // given.
        device.cleanOneAnalyticsData(modelName, (-83).toByte())
    }

    /** An OTA or a reconnect keeps the page open on a disconnect; nothing sets either state. */
    var otaRunning = false
    var reconnecting = false

    fun isOtaRunning() = otaRunning

    fun isReconnecting() = reconnecting

    companion object {
        private const val TAG = "HomeBTHybridViewModel"
    }
}
