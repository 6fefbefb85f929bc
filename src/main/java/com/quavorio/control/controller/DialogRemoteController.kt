/*
 * Wraps RearAtmosController so that Bluetooth, TV and HDMI source switches wait for a
 * ConfirmDialog. Each override builds the prompt from a string resource and passes a callback that
 * runs the inherited command and then calls HomePagesActivity.resumeDashboardWithoutRecreate. The
 * dialog field tracks one dialog at a time. Favourite sends nothing and shows a toast instead.
 */
package com.quavorio.control.controller

import android.app.Activity
import app.R
import com.quavorio.ToastUtils2
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.home.HomePagesActivity
import kotlinx.coroutines.CoroutineScope

class DialogRemoteController(
    device: CombinedDevice,
    coroutineScope: CoroutineScope,
    private val activity: Activity?,
) : RearAtmosController(device, coroutineScope) {
    companion object {
        /**
         * Same eleven entries in the same order as RearAtmosController.commands.
         */
        val commands2 =
            listOf(
                EnumRemoteControllerCmd.POWER_ON_OFF,
                EnumRemoteControllerCmd.TV,
                EnumRemoteControllerCmd.VOLUME,
                EnumRemoteControllerCmd.BT_HDMI,
                EnumRemoteControllerCmd.MUTE,
                EnumRemoteControllerCmd.PAUSE,
                EnumRemoteControllerCmd.ATMOS,
                EnumRemoteControllerCmd.FAVOURITE,
                EnumRemoteControllerCmd.BASS,
                EnumRemoteControllerCmd.CALIBR,
                EnumRemoteControllerCmd.REAR,
            )
    }

    private var dialog: ConfirmDialog? = null

    // Asks for confirmation before switching source; a dialog still open is replaced.
    fun showDialog(sourceName: String?, activity: Activity?, onPositive: (() -> Unit)?) {
        // With a null activity no dialog appears, so the callback never runs and neither does the
        // source command inside it.
        activity?.let {
            dialog?.dismiss()
            val confirmDialog = ConfirmDialog(sourceName, it, onPositive)
            confirmDialog.show()
            dialog = confirmDialog
        }
    }

    override fun onBluetooth() {
        val sourceName = activity?.resources?.getString(R.string.Bluetooth)
        // The lambda becomes the dialog's positive action; cancelling only dismisses the dialog,
        // because no negative callback is passed.
        showDialog(sourceName, activity) {
            super.onBluetooth();
            activity?.let { HomePagesActivity.resumeDashboardWithoutRecreate(it) }
        }
    }

    override fun onTv() {
        val sourceName = activity?.resources?.getString(R.string.TV)
        showDialog(sourceName, activity) {
            super.onTv();
            activity?.let { HomePagesActivity.resumeDashboardWithoutRecreate(it) }
        }
    }

    override fun onHdmi() {
        val sourceName = activity?.resources?.getString(R.string.HDMI)
        showDialog(sourceName, activity) {
            // This call is inherited from RearAtmosController, so a confirmed HDMI switch sends
            // "source-hdmi-switch".
            super.onHdmi()
            activity?.let { HomePagesActivity.resumeDashboardWithoutRecreate(it) }
        }
    }

    override fun onFavourite() {
        ToastUtils2.showPlain(textRes = R.string.Temporarily_not_support)
    }
}
