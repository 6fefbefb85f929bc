/*
 * Runs the stereo (TWS) grouping of a primary and a secondary speaker and applies the outcome to
 * the view model. The primary's concrete type picks the sync routine: CalvoLin and V2 devices call
 * a timeout-bounded sync directly, while the V5 families run their own group helper on the single
 * app dispatcher. Once a result arrives the pending group job is cancelled. Success then resets
 * the timer, fires onGroupSuccess2 and launches type-specific follow-up work in viewModelScope,
 * and any other result fires onGroupFail2.
 */
package com.quavorio.btstereopair

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.getDeviceKind
import com.quavorio.getProjectName
import com.quavorio.connect.TwsResult
import com.quavorio.connect.createPortableV5SecondaryInfo
import com.quavorio.connect.syncPortableStereoWithTimeout
import com.quavorio.connect.syncStereoWithTimeout
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Suspends until the chosen sync finishes, so the success or failure callback has run before the
 * caller resumes. Follow-up work launched on success may still be running at that point.
 */
internal suspend fun BTStereoPairViewModel.grouping(
    mainDevice: BaseDevice<*, *, *, *, *, *>,
    context: Context,
    secondaryDevice: BaseDevice<*, *, *, *, *, *>
) {
    DebugLog2.info("BTStereoPairViewModel") { "grouping() >>> start. primary[${mainDevice.uuid}] secondary[${selectedDeviceLive.value}] primary.channel[${audioChannelLive.value}]" }
    val rst = when (mainDevice) {
        is CalvoLinDevice -> {
            // The secondary is cast to the primary's type, so both must be CalvoLin devices. A
            // missing channel falls back to STEREO_LEFT, each attempt gets a fresh random id, and
            // the last argument is 1 when the secondary is BT-busy, otherwise 2.
            mainDevice.syncStereoWithTimeout(
                "BTStereoPairViewModel",
                context,
                secondaryDevice as CalvoLinDevice,
                audioChannelLive.value
                    ?: AudioChannel.STEREO_LEFT,
                Tools.generateRandomId(),
                this.groupLabel,
                mainDevice.getDeviceKind(),
                if (secondaryDevice.isBtBusy()) 1 else 2
            )
        }

        is V2DeviceProxy -> {
            // Takes the same arguments as the CalvoLin branch, except that the group name comes
            // from the primary's stereoGroupName rather than groupLabel.
            syncPortableStereoWithTimeout(
                mainDevice, "BTStereoPairViewModel",
                context,
                secondaryDevice as V2DeviceProxy,
                audioChannelLive.value
                    ?: AudioChannel.STEREO_LEFT,
                Tools.generateRandomId(),
                mainDevice.stereoGroupName(),
                mainDevice.getDeviceKind(),
                if (secondaryDevice.isBtBusy()) 1 else 2
            )
        }

        is PortableV5Device -> {
            // withContext moves the helper onto the single dispatcher and suspends until it
            // returns its result.
            withContext(AppDispatchers.singleDispatcher) {
                groupPortableV5Tws(mainDevice, context, secondaryDevice)
            }
        }

        is HomeV5DeviceInfo -> {
            withContext(AppDispatchers.singleDispatcher) {
                groupHomeBtV5Tws(mainDevice, context, secondaryDevice)
            }

        }

        is LuxuryV5DeviceInfo -> {
            withContext(AppDispatchers.singleDispatcher) {
                groupLuxuryV5Tws(mainDevice, context, secondaryDevice)
            }
        }

        is CamV5DeviceInfo -> {
            withContext(AppDispatchers.singleDispatcher) {
                groupCamV5Tws(mainDevice, context, secondaryDevice)
            }
        }

        else -> false
    }

    DebugLog2.info("BTStereoPairViewModel") { "grouping() >>> rst[$rst]" }
    // The job is cancelled on both outcomes, before either callback runs.
    groupJob?.cancel()

    // Only TwsResult.Success counts as success. The else branch's false, or any other result, ends
    // in onGroupFail2.
    if (rst == TwsResult.Success) {
        // The timer is reset to its full timeoutSeconds before the success callback runs.
        timerLive.value = timeoutSeconds
        onGroupSuccess2()

        when (mainDevice) {
            is CalvoLinDevice -> {
                // Group info is saved only when the primary's BT device already holds secondary
                // info. The save is launched and not awaited.
                mainDevice.btDevice?.secondaryInfo?.let {
                    viewModelScope.launch(AppDispatchers.singleDispatcher) {
                        saveCalvoLinGroupInfo(it, mainDevice)
                    }
                }
            }
            is V2DeviceProxy -> {
                mainDevice.secondaryInfoOrOffline?.let {
                    viewModelScope.launch(AppDispatchers.singleDispatcher) {
                        savePortableGroupInfo(it, mainDevice)
                    }
                }
            }
            is PortableV5Device -> {
                (secondaryDevice as? PortableV5Device)?.let { secondaryV5 ->
                    val secondaryName = "${mainDevice.getProjectName()} $groupLabel"
                    // The secondary info is built here, named as the project name, a space and
                    // groupLabel, and stored on both the BT and the offline record of the primary.
                    // This step is skipped when the secondary isn't also a PortableV5Device.
                    val info = createPortableV5SecondaryInfo(mainDevice, secondaryV5, secondaryName)
                    mainDevice.btDevice?.secondaryInfo = info
                    mainDevice.offlineDevice?.secondaryInfo = info
                }
                // The bonded secondary is disconnected even when the info step above was skipped.
                viewModelScope.launch(AppDispatchers.singleDispatcher) {
                    disconnectBondedSecondary(secondaryDevice)
                }
            }
            is HomeV5DeviceInfo,
            is LuxuryV5DeviceInfo,
            is CamV5DeviceInfo -> {
                // These three families share the retrying disconnect.
                viewModelScope.launch(AppDispatchers.singleDispatcher) {
                    disconnectBondedSecondaryRetry(secondaryDevice)
                }
            }
        }
    } else {
        onGroupFail2()
    }
}
