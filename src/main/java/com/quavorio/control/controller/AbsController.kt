/*
 * Turns remote-control button presses into requests sent to a CombinedDevice. sendCommand maps
 * most commands to a fixed request string. It hands the TV, Bluetooth, HDMI, sound-mode and
 * favourite buttons to subclass methods, and routes PAUSE through handlePause. handlePause keeps
 * pressCount and pauseJob across calls: the first press starts a one-second coroutine in the given
 * scope, and later presses only add to the count. That coroutine then sends one request chosen by
 * the final count.
 */
package com.quavorio.control.controller

import com.quavorio.command.one.bean.SendAppControllerRequest
import com.quavorio.control.controller.EnumRemoteControllerCmd.*
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.thread.AppDispatchers

sealed class AbsController(
    protected val device: CombinedDevice,
    private val scope: CoroutineScope,
) {
    /**
     * Presses seen in the current one-second window; it is reset to zero only after the window's
     * request is sent.
     */
    private var pressCount: Int = 0
    private var pauseJob: Job? = null

    fun sendCommand(command: EnumRemoteControllerCmd) {
        // TV_BT, BT_HDMI and VOLUME fall to the empty else branch and send nothing; ATMOS and
        // DOLBY share onSoundMode.
        when (command) {
            SURROUND -> device.sendAppControllerCommand(SendAppControllerRequest("surround"))
            REAR -> device.sendAppControllerCommand(SendAppControllerRequest("keyRear"))
            POWER_ON_OFF -> device.sendAppControllerCommand(SendAppControllerRequest("power"))
            MUTE -> device.sendAppControllerCommand(SendAppControllerRequest("mute"))
            TV -> onTv()
            BT -> onBluetooth()
            HDMI -> onHdmi()
            PAUSE -> handlePause()
            ATMOS, DOLBY -> onSoundMode()
            FAVOURITE -> onFavourite()
            BASS -> device.sendAppControllerCommand(SendAppControllerRequest("bassboost"))
            CALIBR -> device.sendAppControllerCommand(SendAppControllerRequest("calibration"))

            VOLUME_UP -> device.sendAppControllerCommand(SendAppControllerRequest("volumeUp"))
            VOLUME_DOWN -> device.sendAppControllerCommand(SendAppControllerRequest("volumeDown"))

            else -> {}
        }
    }

    abstract fun onTv()
    abstract fun onBluetooth()
    abstract fun onHdmi()
    abstract fun onSoundMode()
    abstract fun onFavourite()

    // Presses within one second are counted: one toggles play/pause, two skips forward, more go back.
    private fun handlePause() {
        // The count rises before the active check, so a press inside an open window is added to
        // it; three quick presses leave pressCount at 3 and send pre.
        pressCount++
        if (pauseJob?.isActive == true) {
            return
        }
        pauseJob = scope.launch(AppDispatchers.mainDispatcher) {
            delay(1000)
            when (pressCount) {
                0 -> {}

                1 -> {
                    device.sendAppControllerCommand(SendAppControllerRequest("musicPlayPause"))
                }

                2 -> {
                    device.sendAppControllerCommand(SendAppControllerRequest("next"))
                }

                else -> {
                    device.sendAppControllerCommand(SendAppControllerRequest("pre"))
                }
            }
            pressCount = 0
        }
    }
}
