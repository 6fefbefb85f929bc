package com.quavorio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantRole
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.partylight.AckResp
import com.quavorio.connect.syncSendCommand
import com.quavorio.connect.syncSetLightControlForPB310WithTimeout
import com.quavorio.connect.syncSetLightPatternForPB310WithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.moment.EnumMoment
import com.quavorio.webview.BeanMap
import com.quavorio.webview.JSBravonixInfo
import com.quavorio.webview.StatusModel
import com.quavorio.webview.models.CalvoLinBtSetLightControl
import com.quavorio.webview.models.toJsBroadcaster
import com.quavorio.webview.repository.CustomLightShuffleRepository
import com.galsaza.app.ZentaliaApplication
import com.galsaza.app.debug.DebugPreferences

fun Int?.buildMomentSong(songName: String?): StatusModel {
    val e = EnumMoment.fromValue(this)

    val songNameString = when (e) {
        EnumMoment.MOMENT_PLAYLIST -> {
            // A null or blank song name falls back to the moment's display name.
            songName.takeIf { !it.isNullOrBlank() }
                ?: ZentaliaApplication.instance.getString(e.displayNameStringRes)
        }

        // An unmatched moment value gives a null song name.
        null -> null
        else -> {
            val momentLabelRes = e.displayNameStringRes
            ZentaliaApplication.instance.appContext.getString(momentLabelRes)
        }
    }

    return StatusModel(songNameString)
}

fun <T, S1, S2, S3> MediatorLiveData<T>.mergeThreeSources(
    sourceOne: LiveData<S1>,
    sourceTwo: LiveData<S2>,
    sourceThree: LiveData<S3>,
    onChanged: (S1, S2, S3) -> Unit
) {
    // MediatorLiveData.addSource throws if a source is already added with another observer, so
    // removing first lets this merge be called again on the same sources.
    removeSource(sourceOne)
    removeSource(sourceTwo)
    removeSource(sourceThree)

    addSource(sourceOne) { valueOne ->
        notifyObserverPair(onChanged, sourceTwo, sourceThree, valueOne)
    }
    addSource(sourceTwo) { valueTwo ->
        invokeWithSources(onChanged, sourceOne, sourceThree, valueTwo)
    }
    addSource(sourceThree) { valueThree ->
        invokeWithFirstTwoSources(onChanged, sourceOne, sourceTwo, valueThree)
    }
}

fun Long.minutesFromMillis(): Int {
    if (this < 0) return -1
    // Negative input returns -1; otherwise whole minutes are rounded down and one is added, so 0
    // ms gives 1, 59999 ms gives 1 and 60000 ms gives 2.
    return (this / 1000 / 60).toInt() + 1
}

fun buildBravonixInfo(device: CalvoLinDevice?): JSBravonixInfo {
    val bravonixAssistantDescriptor = device?.audioSourceStatus?.descriptor
    val roleValue = bravonixAssistantDescriptor?.roleValue
    // A missing or unmatched role is treated as None, which sends no broadcaster.
    val role = EnumBravonixAssistantRole.fromValue(roleValue) ?: EnumBravonixAssistantRole.None
    return when (role) {
        EnumBravonixAssistantRole.None -> {
            JSBravonixInfo(
                role = role.value,
                canUseBravonix = device?.canUseBravonix,
                scanTimeout = device?.bravonixAssistantScanTimeout,
                broadcaster = null,
                connectedBroadcaster = null
            )
        }

        EnumBravonixAssistantRole.Connected -> {
            JSBravonixInfo(
                role = role.value,
                canUseBravonix = device?.canUseBravonix,
                scanTimeout = device?.bravonixAssistantScanTimeout,
                connectedBroadcaster = bravonixAssistantDescriptor?.toJsBroadcaster()
            )
        }

        EnumBravonixAssistantRole.Broadcasting -> {
            JSBravonixInfo(
                role = role.value,
                canUseBravonix = device?.canUseBravonix,
                scanTimeout = device?.bravonixAssistantScanTimeout,
                broadcaster = bravonixAssistantDescriptor?.toJsBroadcaster()
            )
        }
    }
}

private fun isDebugEnabled(): Boolean {
    return DebugPreferences.isBravonixAssistantEnabled()
}

suspend fun handleSetLightControlForGen2(
    logTag: String,
    device: CalvoLinDevice,
    lightCtrl: CalvoLinBtSetLightControl
) {
    // If pattern is absent or fromValue yields null, only the enable step runs.
    val pattern = lightCtrl.pattern?.toByte()?.let { patternValue ->
        EnumLightPattern.fromValue(patternValue)
    }
    if (pattern != null) {
        DebugLog2.d(logTag) { logSetLightPattern(pattern) }
        if (!Tools.supportsLightShuffle(device.pid)) {
            if (Tools.isPB310(device.pid)) {
                // Light info is queried only when the timed PB310 pattern set succeeds.
                if (device.syncSetLightPatternForPB310WithTimeout(logTag, device.getDeviceKind(), pattern)) {
                    device.queryLightInfo(device.getDeviceKind())
                }
            } else {
                device.setLightPattern(device.getDeviceKind(), pattern)
            }
        } else {
            // The pattern is read before the set call, so the log and the shuffle command both get
            // the pattern from before this request.
            val currentPattern = device.lightInfo?.pattern
            if (currentPattern != pattern) {
                device.setLightPattern(device.getDeviceKind(), pattern)
                DebugLog2.d(logTag) { logPatternChange(currentPattern, pattern) }
            }
            // CUSTOM sends the shuffle command even when the pattern was already CUSTOM and no set
            // call went out.
            if (pattern == EnumLightPattern.CUSTOM) {
                val command = CustomLightShuffleRepository.buildShuffleCommand(currentPattern)
                val resp = device.syncSendCommand(
                    command,
                    AckResp.Companion::fromPayload,
                    deviceKind = device.getDeviceKind()
                )
                DebugLog2.d(logTag) { logCustomLightShuffle(resp) }
            }
        }
    }

    // A request without enable stops here, after any pattern change.
    val enable = lightCtrl.enable ?: return
    val enableValue = if (enable) 1 else 0
    // Without an element config for the device, no element command is sent.
    val elements = BeanMap.getLightElementConfig(device)?.elements ?: return
    val deviceKind = device.getDeviceKind()
    if (!Tools.isPB310(device.pid)) {
        // Each element is sent as the token (element id, 1, enable state).
        val tokens = ArrayList<Byte>()
        for (element in elements) {
            val id = element.id
            // An element without an id is sent as id 0.
            tokens.addAll(listOf<Byte>(id?.toByte() ?: 0, 1, enableValue.toByte()))
        }
        val bs = tokens.toByteArray()
        DebugLog2.d(logTag) { describeLightTokens(bs) }
        device.setLightElements(deviceKind, bs)
        return
    }

    // PB310 takes the elements 49 and 51 as separate commands.
    val firstResult = device.syncSetLightControlForPB310WithTimeout(
        logTag,
        device.getDeviceKind(),
        byteArrayOf(49, 1, enableValue.toByte())
    )
    val secondResult = device.syncSetLightControlForPB310WithTimeout(
        logTag,
        device.getDeviceKind(),
        byteArrayOf(51, 1, enableValue.toByte())
    )
    // Both PB310 commands are always sent; light info is refreshed only when both succeed.
    if (secondResult && firstResult) {
        device.queryLightInfo(device.getDeviceKind())
    }
}

fun Boolean?.isTrue(): Boolean {
    // Null counts as false.
    return true == this
}

fun <T, S1, S2> MediatorLiveData<T>.mergeTwoSources(
    sourceOne: LiveData<S1>,
    sourceTwo: LiveData<S2>,
    onChanged: (S1, S2) -> Unit
) {
    removeSource(sourceOne)
    removeSource(sourceTwo)

    addSource(sourceOne) { valueOne ->
        notifyObserver(onChanged, sourceTwo, valueOne)
    }
    addSource(sourceTwo) { valueTwo ->
        notifyObserverSwapped(onChanged, sourceOne, valueTwo)
    }
}
