/*
 * Declares optional callbacks for a portable device: charging, playback, recording, volume limits,
 * mic mute and count, input switching and errors. Each one has an empty default body, so
 * implementers override only what they need.
 */
package app.device.listener

import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/**
 * The callback names differ from CalvoLinListener's, such as onPortableSuccess versus onSuccess. A
 * class implementing both can therefore tell the two sources apart.
 */
interface PortableDeviceListener : SessionListener, PlayerListener {

    fun onPortableSuccess(success: Boolean) {}
    fun onEqChanged() {}
    fun onEqReset() {}
    /**
     * onDeviceInfoUpdate and onCommandExchanged have the same signatures as in CalvoLinListener. A
     * class implementing both must therefore override each one explicitly, and that single method
     * receives events from both sources.
     */
    fun onDeviceInfoUpdate() {}
    fun onPortableConnected() {}
    fun onPortableDisconnected() {}
    fun onPortableReset() {}
    fun onInputSwitched() {}
    fun onMicCountChanged(micCount: Int) {}
    fun onBtPairingStarted() {}
    fun onBtPairingCompleted() {}
    fun onChargingStarted() {}
    fun onChargingStopped() {}
    fun onPlaybackStarted() {}
    fun onPlaybackStopped() {}
    fun onRecordingStarted() {}
    fun onVolumeMax() {}
    fun onVolumeMin() {}
    fun onVolumeStopped() {}
    fun onPortableError() {}
    fun onMicMuted() {}
    fun onMicUnmuted() {}

    fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand,
    ) { }

    fun onPortableRadioChanged(
        radioInfo: RadioInfo?,
        functionality: RadioInfo.Command?,
    ) { }
}
