/*
 * Turns the device's connected callback into a true result for a suspended coroutine. A caller
 * creates the listener with a pending CancellableContinuation and the CalvoLinDevice, registers it
 * on that device, and suspends. The first onConnected resumes the continuation and unregisters the
 * listener from the stored device. Errors, disconnects and status changes never resume it with
 * false, so ending the wait any other way depends on cancelling the continuation.
 * AmbientLightInfoListener follows the same pattern but completes on onFirmwareUpdateFinished
 * instead.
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
 * Listener that ends a wait with true as soon as the device reports onConnected. It holds the
 * continuation to resume and the device it is registered on. Every other callback only calls the
 * CalvoLinListener default and leaves the continuation pending.
 */
internal class ScreenDisplayInfoListener(
    private val continuation: CancellableContinuation<Boolean>,
    private val device: CalvoLinDevice
) : CalvoLinListener {

    /**
     * Here device is the V4BTDevice parameter, which shadows the field. The field used for
     * unregistering in onConnected is unaffected.
     */
    override fun onDeviceResponse(device: V4BTDevice, response: PlayParser.AnalyticsParseRsp) {
        super.onDeviceResponse(device, response)
    }

    override fun onBassBoostChanged(bassBoost: DeviceMiscInfo.BassBoost) {
        super.onBassBoostChanged(bassBoost)
    }

    override fun onDeviceNameChanged(name: String) {
        super.onDeviceNameChanged(name)
    }

    /**
     * A BR/EDR status change does not count as onConnected, whatever status it reports, and leaves
     * the wait pending.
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
     * GATT status changes likewise go only to the default. Completion depends on the device
     * raising onConnected itself.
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
     * A GATT error does not resume with false. The continuation stays suspended until onConnected
     * arrives or it is cancelled.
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
     * BR/EDR errors are handled the same way as GATT errors.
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

    /**
     * Powering off does not end the wait. Only onConnected or cancellation does.
     */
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
     * The device parameter shadows the field here too, and no command is checked. Only the
     * connection event matters to this listener.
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

    override fun onFirmwareUpdateStarted() {
        super.onFirmwareUpdateStarted()
    }

    /**
     * The end of a firmware update completes AmbientLightInfoListener but not this one, so it goes
     * to the default.
     */
    override fun onFirmwareUpdateFinished() {
        super.onFirmwareUpdateFinished()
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

    /**
     * A reset goes to the default and does not resume the continuation.
     */
    override fun onReset() {
        super.onReset()
    }

    override fun onResponse(settings: AudioEffectSettings?) {
        super.onResponse(settings)
    }

    /**
     * A disconnect before onConnected leaves the continuation pending instead of ending the wait.
     */
    override fun onDisconnected() {
        super.onDisconnected()
    }

    override fun onRadioInfoChanged(info: RadioInfo?, command: RadioInfo.Command?) {
        super.onRadioInfoChanged(info, command)
    }

    override fun onConnected() {
        // Resumes with a fixed true. The callback has no payload, so nothing about the connection
        // is checked.
        Tools.safeResume(continuation, true)
        // Unregisters from the device given to the constructor. The listener must be added to that
        // same instance for it to be detached after completion.
        device.removeListener(this)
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
     * The success flag is ignored, so a false here does not end the wait.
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
