/*
 * Waits on a CalvoLinDevice for its firmware-update-finished event and turns that event into a
 * true result for a suspended coroutine. The caller builds the listener with a pending
 * CancellableContinuation and the device, then registers it on that device, which drives the
 * callbacks. When onFirmwareUpdateFinished fires, the continuation is resumed and the listener
 * detaches itself from the stored device. No callback resumes with false. A failure therefore ends
 * the wait only if the continuation is cancelled from outside.
 */
package com.quavorio.connect

import app.device.listener.CalvoLinListener
import audio.AudioEffectSettings
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.analytics.GeneralParser
import com.quavorio.command.calvolin.gatt.analytics.PlayParser
import com.quavorio.command.calvolin.gatt.mic.KaraokeMicEQInfo
import com.quavorio.command.calvolin.gatt.mic.WirelessMicInfo
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AirTouchGroupStatus
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.util.Tools
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

/**
 * Listener used while getting the ambient light info.
 * @property continuation Continuation resumed with true when the awaited event arrives.
 * @property device CalvoLinDevice instance the listener is attached to.
 */
internal class AmbientLightInfoListener(private val continuation: CancellableContinuation<Boolean>,
                                        private val device: CalvoLinDevice
) : CalvoLinListener {
    /**
     * Every callback except onFirmwareUpdateFinished only calls the CalvoLinListener default, so
     * none of those events completes the continuation and the wait goes on through them.
     */
    override fun onDeviceResponse(device: V4BTDevice, response: PlayParser.AnalyticsParseRsp) {
        // The device parameter here shadows the device field. Inside this override, device means
        // the V4BTDevice that sent the response, not the device this listener later removes itself
        // from.
        super.onDeviceResponse(device, response)
    }

    override fun onBassBoostChanged(bassBoost: DeviceMiscInfo.BassBoost) {
        super.onBassBoostChanged(bassBoost)
    }

    override fun onDeviceNameChanged(name: String) {
        super.onDeviceNameChanged(name)
    }

    /**
     * A BR/EDR connection status change leaves the continuation pending, whatever status it
     * reports. Only the firmware event or outside cancellation ends the wait.
     */
    override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrStatusChanged(status, session)
    }

    override fun onBrEdrData(data: ByteArray) {
        super.onBrEdrData(data)
    }

    override fun onAlarmInfoChanged(info: AlarmInfo?) {
        super.onAlarmInfoChanged(info)
    }

    override fun onSyncStarted() {
        super.onSyncStarted()
    }

    /**
     * GATT status and session changes work the same way: the status value goes to the default and
     * is never inspected here.
     */
    override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
        super.onGattStatusChanged(status, session)
    }

    override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
        super.onGattSizeChanged(size, session)
    }

    override fun onWirelessMicChanged(info: WirelessMicInfo) {
        super.onWirelessMicChanged(info)
    }

    override fun onGroupNameChanged(name: String) {
        super.onGroupNameChanged(name)
    }

    override fun onGattData(data: ByteArray) {
        super.onGattData(data)
    }

    override fun onPositionChanged(position: Long?) {
        super.onPositionChanged(position)
    }

    override fun onLeAudioChanged(enabled: Boolean) {
        super.onLeAudioChanged(enabled)
    }

    /**
     * A GATT error is not turned into a false result and the continuation stays suspended. A
     * caller that needs failures to end the wait must cancel it.
     */
    override fun onGattError(e: Exception, session: BaseGattSession<*, *, *>) {
        super.onGattError(e, session)
    }

    override fun onAirTouchGroupStatusChanged(status: AirTouchGroupStatus) {
        super.onAirTouchGroupStatusChanged(status)
    }

    override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrSizeChanged(size, session)
    }

    override fun onPlayStateChanged(playing: Boolean) {
        super.onPlayStateChanged(playing)
    }


    override fun onVolumeChanged(volume: Int) {
        super.onVolumeChanged(volume)
    }

    override fun onSourceChanged(source: String?) {
        super.onSourceChanged(source)
    }

    /**
     * BR/EDR errors behave like the GATT errors above and do not resume the continuation.
     */
    override fun onBrEdrError(e: Exception, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrError(e, session)
    }

    override fun onPowerOn() {
        super.onPowerOn()
    }

    override fun onAnalyticsReported(analytics: Map<String, Int>?) {
        super.onAnalyticsReported(analytics)
    }

    override fun onPowerOff() {
        super.onPowerOff()
    }

    override fun onUrlChanged(url: String?) {
        super.onUrlChanged(url)
    }

    override fun onSourceSelected(source: String?) {
        super.onSourceSelected(source)
    }

    override fun onAlbumChanged(album: String?) {
        super.onAlbumChanged(album)
    }

    override fun onPairingStarted() {
        super.onPairingStarted()
    }

    /**
     * As in onDeviceResponse, the device parameter shadows the field. The exchanged commands are
     * not examined here, unlike SetDevInfoWaiter, which completes on a matching received command.
     */
    override fun onCommandExchanged(device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand) {
        super.onCommandExchanged(device, sendCommand, receivedCommand)
    }

    override fun onResultMessage(result: Byte?, message: String?) {
        super.onResultMessage(result, message)
    }

    override fun onArtistChanged(artist: String?) {
        super.onArtistChanged(artist)
    }

    override fun onPairingCompleted() {
        super.onPairingCompleted()
    }

    /**
     * Only the finished event completes the wait. The start of a firmware update goes to the
     * default without touching the continuation.
     */
    override fun onFirmwareUpdateStarted() {
        super.onFirmwareUpdateStarted()
    }

    /**
     * This is the only callback in this listener that resumes the continuation, and it always
     * resumes with true. The result does not depend on any payload, because this event carries
     * none. After resuming, the listener is removed from the device it was built with, not from any
     * device passed to a callback.
     */
    override fun onFirmwareUpdateFinished() {
        // Resumes through Tools.safeResume before detaching, so the waiting coroutine is released
        // while this listener is still in the device's listener list.
        Tools.safeResume(continuation, true)
        // Detaches from the constructor's device. The listener must have been registered on that
        // same instance, or it stays attached to whichever device it was added to.
        device.removeListener(this)
    }

    override fun onDeviceInfoUpdate() {
        super.onDeviceInfoUpdate()
    }

    override fun onStandbyExited() {
        super.onStandbyExited()
    }

    override fun onSongChanged(song: String?) {
        super.onSongChanged(song)
    }

    override fun onReset() {
        super.onReset()
    }

    override fun onResponse(settings: AudioEffectSettings?) {
        super.onResponse(settings)
    }

    /**
     * A disconnect does not end the wait either, so the continuation can stay suspended until it
     * is cancelled.
     */
    override fun onDisconnected() {
        super.onDisconnected()
    }

    override fun onRadioInfoChanged(info: RadioInfo?, command: RadioInfo.Command?) {
        super.onRadioInfoChanged(info, command)
    }

    /**
     * ScreenDisplayInfoListener completes on onConnected, but this listener treats a connection as
     * just another passing event.
     */
    override fun onConnected() {
        super.onConnected()
    }

    override fun onMuteToggled() {
        super.onMuteToggled()
    }

    override fun onGeneralMicChanged(info: GeneralMicInfo) {
        super.onGeneralMicChanged(info)
    }

    override fun onSleepModeChanged(info: SleepModeInfo?) {
        super.onSleepModeChanged(info)
    }

    /**
     * The success flag is not forwarded to the continuation. The result of this wait is always
     * true and comes only from onFirmwareUpdateFinished.
     */
    override fun onSuccess(success: Boolean) {
        super.onSuccess(success)
    }

    override fun onMuteChanged(muted: Boolean) {
        super.onMuteChanged(muted)
    }

    override fun onPartyConnectStatusChanged(status: PartyConnectStatus) {
        super.onPartyConnectStatusChanged(status)
    }

    override fun onDurationChanged(duration: Long?) {
        super.onDurationChanged(duration)
    }

    override fun onDeviceStatusReceived(device: V4BTDevice, response: GeneralParser.AnalyticsParseRsp) {
        super.onDeviceStatusReceived(device, response)
    }

    override fun onBatteryLow() {
        super.onBatteryLow()
    }

    override fun onSetupStarted() {
        super.onSetupStarted()
    }

    override fun onKaraokeMicEqChanged(info: KaraokeMicEQInfo) {
        super.onKaraokeMicEqChanged(info)
    }

    override fun onSetupFinished() {
        super.onSetupFinished()
    }
}
