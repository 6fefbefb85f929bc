package com.quavorio.webview.models

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationKaraokeMode
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationMode
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackType
import com.quavorio.v5protocol.bean.devinfofeat.V5AIStemSeparationTrackVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5AUXType
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5AuxOutputMode
import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelInputStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceName
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceOOBE
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumStartEnd
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordPlayOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5MasterControlEQInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeStartEnd
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic1Echo
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic1Reverb
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic2Echo
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic2Reverb
import com.quavorio.v5protocol.bean.devinfofeat.V5MicKeyboardEQInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PitchChange
import com.quavorio.webview.JsBandBoxModelInfo
import kotlinx.coroutines.CompletableDeferred

/**
 * Holds the mapping from reported device features onto the view model, plus one-shot listeners
 * that wait for a single EQ report.
 */
class PartyBandHybridViewModel {

    // Applies every device feature present in the reported map to the view model.
    private fun applyDeviceFeatures(model: PartyBandHybridViewModel, devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean, listener: MajorDeviceListener) {
        (devInfoMap[V5DevInfoFeatID.AIStemSeparationTrackType] as? V5AIStemSeparationTrackType)?.let { model.applyTrackType(it) }
        (devInfoMap[V5DevInfoFeatID.AIStemSeparationTrackVolume] as? V5AIStemSeparationTrackVolume)?.let { model.forwardAiStemVolume(it) }
        (devInfoMap[V5DevInfoFeatID.AIStemSeparationKaraokeMode] as? V5AIStemSeparationKaraokeMode)?.let { model.applyKaraokeMode(it) }
        (devInfoMap[V5DevInfoFeatID.AIStemSeparationMode] as? V5AIStemSeparationMode)?.let { model.applyStemMode(it) }
        (devInfoMap[V5DevInfoFeatID.DeviceOOBE] as? V5DeviceOOBE)?.let { model.forwardDeviceOobe(it) }
        (devInfoMap[V5DevInfoFeatID.ChannelVolume] as? V5ChannelVolume)?.let { model.forwardChannelVolume(it) }
        (devInfoMap[V5DevInfoFeatID.ActiveAudioSource] as? V5ActiveAudioSource)?.let { model.forwardActiveAudioSource(it) }
        (devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume)?.let { model.forwardAudioVolume(it) }
        (devInfoMap[V5DevInfoFeatID.ChannelInputStatus] as? V5ChannelInputStatus)?.let { model.forwardChannelInputStatus(it) }
        (devInfoMap[V5DevInfoFeatID.AUXType] as? V5AUXType)?.let { model.forwardAuxType(it) }
        (devInfoMap[V5DevInfoFeatID.Mic1Echo] as? V5Mic1Echo)?.let { model.forwardMic1Echo(it) }
        (devInfoMap[V5DevInfoFeatID.Mic1Reverb] as? V5Mic1Reverb)?.let { model.forwardMic1Reverb(it) }
        (devInfoMap[V5DevInfoFeatID.Mic2Echo] as? V5Mic2Echo)?.let { model.forwardMic2Echo(it) }
        (devInfoMap[V5DevInfoFeatID.Mic2Reverb] as? V5Mic2Reverb)?.let { model.forwardMic2Reverb(it) }
        (devInfoMap[V5DevInfoFeatID.LeftDeviceBatteryStatus] as? V5LeftDeviceBatteryStatus)?.let { model.forwardBatteryStatus(it) }
        (devInfoMap[V5DevInfoFeatID.LeftSerialNumber] as? V5LeftSerialNumber)?.let { model.forwardSerialNumber(it) }
        (devInfoMap[V5DevInfoFeatID.DeviceName] as? V5DeviceName)?.let { model.forwardDeviceName(it) }
        (devInfoMap[V5DevInfoFeatID.PartyGroupType] as? V5PartyGroupType)?.let { model.forwardPartyGroupType(it) }
        (devInfoMap[V5DevInfoFeatID.MasterControlEQInfo] as? V5MasterControlEQInfo)?.let { model.forwardMasterEqInfo(it) }
        (devInfoMap[V5DevInfoFeatID.MicKeyboardEQInfo] as? V5MicKeyboardEQInfo)?.let { if (isNotify) model.forwardKeyboardEqInfo(it) }
        (devInfoMap[V5DevInfoFeatID.PitchChange] as? V5PitchChange)?.let { model.forwardPitchChange(it) }
        (devInfoMap[V5DevInfoFeatID.DrumStartEnd] as? V5DrumStartEnd)?.let { model.forwardDrumState(true, it.start) }
        (devInfoMap[V5DevInfoFeatID.MetronomeStartEnd] as? V5MetronomeStartEnd)?.let { model.forwardDrumState(false, it.start) }
        (devInfoMap[V5DevInfoFeatID.LooperRecordPlayOperation] as? V5LooperRecordPlayOperation)?.let { model.forwardLooperOperation(it.op) }
        (devInfoMap[V5DevInfoFeatID.BandBoxSupportedFeatureList] as? V5BandBoxSupportedFeatureList)?.let { newSupportedFeatureList ->
            model.getState().updateSupportedFeatureList(newSupportedFeatureList)
            // The supported feature list is stored in state whatever this returns; only the
            // refresh calls below depend on it.
            if (listener.device.describeDuplicateConnected()) {
                model.forwardRefreshDevice()
                model.forwardUpdateState()
                model.refreshDevices()
            }
        }
        (devInfoMap[V5DevInfoFeatID.AuxOutputMode] as? V5AuxOutputMode)?.let { newAuxOutputMode ->
            model.getState().updateAuxOutputMode(newAuxOutputMode)
            // The new aux output mode is kept in two places, state and model info, so both are set
            // before any refresh reads them.
            model.getSettings().getModelInfo().setAuxOutSetting(JsBandBoxModelInfo.toAuxOutSetting(newAuxOutputMode))
            // As with the feature list, state and model info are already updated even when this is
            // false and no refresh follows.
            if (listener.device.describeDuplicateConnected()) {
                model.forwardResetStatus()
                model.forwardUpdateState()
                model.refreshDevices()
            }
        }
    }

    // Completes [sink] with the first mic/keyboard EQ info the device reports.
    class MicKeyboardEqListener (
        private val session: V5DeviceSession,
        private val sink: CompletableDeferred<V5MicKeyboardEQInfo>
    ) : V5Listener {
        /**
         * Reports without a mic/keyboard EQ payload return early, so this listener keeps waiting
         * for a later report.
         */
        override fun onDevFeat(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean
        ) {
            super.onDevFeat(devInfoMap, isNotify)
            // Matches on the payload's type, not its key, so an entry stored under any feature ID
            // is accepted.
            val payload = devInfoMap.entries.firstOrNull {
                it.value is V5MicKeyboardEQInfo
            }?.value
            val micKeyboardInfo = (payload as? V5MicKeyboardEQInfo) ?: return
            session.registerListener(this)
            // A CompletableDeferred completes once; calls after the first leave the value
            // unchanged, so only the first EQ info reported is delivered.
            sink.complete(micKeyboardInfo)
        }
    }

    /**
     * Builds the log text lazily, so the stack trace is only formatted when the message is
     * actually requested.
     */
    class FeatureParseErrorMessage(
        private val e: Exception
    ) : () -> String {
        override fun invoke(): String {
            // The message always names V5BandBoxSupportedFeatureList's class, whichever feature
            // failed, followed by the full stack trace of the exception.
            return "parse device info feature data exception ${(V5BandBoxSupportedFeatureList::class)},${e.stackTraceToString()}"
        }
    }

    // Completes [sink] with the first master control EQ info the device reports.
    class MasterControlEqListener (
        private val session: V5DeviceSession,
        private val sink: CompletableDeferred<V5MasterControlEQInfo>
    ) : V5Listener {
        /**
         * Reports without a master control EQ payload return early, so this listener keeps waiting
         * for a later report.
         */
        override fun onDevFeat(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean
        ) {
            super.onDevFeat(devInfoMap, isNotify)
            // Matches on the payload's type, not its key, so an entry stored under any feature ID
            // is accepted.
            val payload = devInfoMap.entries.firstOrNull {
                it.value is V5MasterControlEQInfo
            }?.value
            val masterControlInfo = (payload as? V5MasterControlEQInfo) ?: return
            session.registerListener(this)
            // A CompletableDeferred completes once; calls after the first leave the value
            // unchanged, so only the first EQ info reported is delivered.
            sink.complete(masterControlInfo)
        }
    }
}
