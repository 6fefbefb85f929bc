package com.quavorio.webview.models

import app.productconfig.ProductConfigHelper
import com.quavorio.command.calvolin.gatt.ReqGeneralMicInfoCommand
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.delay

private const val TAG = "PortableHybridViewModel"
private const val ON_PRODUCT_LOAD_DELAY = 800L

// Called by nothing; continueNotifyEQInfo, notifyAiVocalRemoval, deviceInfoOf, playInfoOf, notifyConnectionInfo,
// notifyBatteryInfo, notifyJaldeTraMicInfo, handleGattStatusChanged, notifyGattStatusChanged,
// notifyMicEffectInfoFromDevice and getMicConnectionState are defined nowhere.
    internal suspend fun PortableHybridViewModel.onAdvanceEQUpdate() {
        continueNotifyEQInfo()
    }

    internal suspend fun PortableHybridViewModel.onAiVocalRemovalUpdated() {
        val device = getSelectedDevice()
        device?.takeIf { ProductConfigHelper.supportsAiVocalRemoval(it.getDeviceId()) }?.let {
            notifyAiVocalRemoval(deviceInfoOf(it))
        }
    }

    internal suspend fun PortableHybridViewModel.refreshAudioSourceAfterDelay() {
        // The current device is read only after the 800 ms delay, so play info reflects that
        // device; with none, null is sent.
        delay(ON_PRODUCT_LOAD_DELAY)
        notifyPlayInfo2(getSelectedDevice()?.let { playInfoOf(it) })
    }
    internal suspend fun PortableHybridViewModel.onBravonixGroupInfoUpdated() {
        // 不支持Radio的产品先等待2s再刷新
        if (!ProductConfigHelper.supportsRadio(getSelectedDevice()?.deviceId)) {
            delay(2000L)
        }
        DebugLog2.debug(TAG) { "role == ${getSelectedDevice()?.btDevice?.getRole()}" }
        notifyConnectionInfo()
        notifyDeviceInfo()
        notifyBravonixInfo()
    }

    internal suspend fun PortableHybridViewModel.onBatteryStatusUpdated() {
        notifyBatteryInfo()
        notifyDeviceInfo()
    }

    internal suspend fun PortableHybridViewModel.onBrEdrStatusChanged() {
        notifyConnectionInfo()
        notifyDeviceInfo()
    }

    internal suspend fun PortableHybridViewModel.onJaldeTraMicInfoUpdated() {
        DebugLog2.debug(TAG) { "onJaldeTraMicInfoUpdated() >>> jaldeTraMicInfo: ${getSelectedDevice()?.btDevice?.stateHolder?.toString()}" }
        getSelectedDevice()?.btDevice?.stateHolder?.let {
            // The cached levels change only when mic info exists; otherwise the notification below
            // still goes out with the previous values.
            // The mic info's three settings bytes, in the order bass, treble, echo (as the V5 page's
            // first, second and third values).
            bassLevel = it.settingA
            trebleLevel = it.settingB
            echoLevel = it.settingC
            DebugLog2.debug(TAG) { "onJaldeTraMicInfoUpdated() >>> cache updated bass=$bassLevel treble=$trebleLevel echo=$echoLevel" }
        }
        notifyJaldeTraMicInfo()
    }

    /**
     * Called when the GATT connection status changes.
     */
    internal fun PortableHybridViewModel.onGattStatusChangedEffects() {
        // Handling runs before the notification; keep this order when adding steps.
        handleGattStatusChanged()
        notifyGattStatusChanged()
    }

    /**
     * Called when micCount is updated by the GATT layer.
     */
    internal fun PortableHybridViewModel.onMicCountChanged(micCount: Int) {
        val selectedDevice = getSelectedDevice() ?: return
        // Read before setEqBand4 so the comparison below uses the earlier value.
        val previousMicCount = getPendingLevel()
        setEqBand4(micCount)

        if (micCount > 0) {
            if (micCount > 1 && micCount != previousMicCount) {
                DebugLog2.d(TAG) {
                    "onMicCountChanged() >>> micCount changed $previousMicCount → $micCount (>1): clearing jaldeTraMicInfo and re-fetching"
                }
                // Only for a changed count above one: stateHolder is dropped before the request below.
                selectedDevice.btDevice?.stateHolder = null
            } else {
                DebugLog2.d(TAG) {
                    "onMicCountChanged() >>> micCount: $micCount - sending ReqGeneralMicInfoCommand"
                }
            }
            // Sent for every positive count, changed or not.
            selectedDevice.sendGattCommand(selectedDevice.getDeviceKind(), ReqGeneralMicInfoCommand())
        } else {
            DebugLog2.d(TAG) { "onMicCountChanged() >>> micCount=0 - cleared mic data, notifying micEffect" }
            // For a negative count, this resets the value set above to 0.
            setEqBand4(0)
            notifyMicEffectInfoFromDevice()
        }
    }

    /**
     * Called when the mic connection status changes.
     */
    internal fun PortableHybridViewModel.onMicStatusUpdated() {
        DebugLog2.d(TAG) { "onMicConnectionStatusChanged() >>> status: ${getSelectedDevice()?.isMicConnected()}" }
        // A missing device gives null here, which counts as disconnected.
        val connectionStatus = getMicConnectionState(getSelectedDevice()?.isMicConnected() == true)
        DebugLog2.d(TAG) { "onMicConnectionStatusChanged status == ${Tools.toJsonObject(connectionStatus)}" }
        notifyJaldeTraMicStatus2(connectionStatus)

        // Connected with no mic counted yet: re-fetch the mic effect info from the device
        if (getSelectedDevice()?.isMicConnected() == true && (getSelectedDevice()?.getMicCount() ?: 0) == 0) {
            DebugLog2.d(TAG) {
                "onMicStatusUpdated() >>> dongle connected, micCount=0 - notifyMicEffectInfoFromDevice"
            }
            notifyMicEffectInfoFromDevice()
        } else if (getSelectedDevice()?.isMicConnected() == false) {
            DebugLog2.d(TAG) {
                "onMicStatusUpdated() >>> mic status false - clearing jaldeTraMicInfo and notifying"
            }
            // Both resets happen before the notify call; keep that order.
            getSelectedDevice()?.setJaldeTraMicInfo(null)
            setEqBand4(0)
            notifyMicEffectInfoFromDevice()
        }
    }
