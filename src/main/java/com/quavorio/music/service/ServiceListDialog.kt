/*
 * Lists the music services for a device and reacts when one is selected. Selecting an open service
 * shows a DeviceActionDialog, and confirming there marks the source unusable. Selecting a closed
 * service marks it usable, asks the UI controller to show that service's dialog and then closes
 * this list. Any action dialog is closed when this dialog stops.
 */
package com.quavorio.music.service

import androidx.fragment.app.FragmentActivity
import com.quavorio.BindingListAdapter
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.webview.HybridOneUiController
import com.quavorio.webview.models.HybridEvent
import com.galsaza.model.local_music.MainItem

class ServiceListDialog(
    activity: FragmentActivity,
    device: CombinedDevice,
    listener: ServiceListCallback?,
    private val uiController: HybridOneUiController
) : MusicServiceListDialog(activity, device, listener) {
    /**
     * Holds the action dialog currently showing, if any, so it can be replaced or closed in
     * onStop.
     */
    private var actionDialog: DeviceActionDialog? = null
    private val adapter = ServiceListAdapter(this, viewModel)

    override fun createBinding(): BindingListAdapter<*, *> {
        return adapter
    }

    fun onItemSelected(
        item: MainItem?
    ) {
        // A null item is ignored.
        if (item == null) return
        if (item.bOpen) {
            // Closes any earlier action dialog first, so at most one is showing.
            actionDialog?.dismiss()
            val dialog = DeviceActionDialog(device, object : DialogActionListener {
                override fun onConfirm() {
                    // Confirming turns the source off for this device.
                    viewModel.setSourceUsable(context, item, false)
                }

                override fun onCancel() {
                    // Keeps the default behaviour, which does nothing; dismissing is left to
                    // DeviceActionDialog itself.
                    super.onCancel()
                }
            }, context)
            dialog.show()
            actionDialog = dialog
        } else {
            // Turns the source on, then sends a pop-dialog event for the source whose key value
            // matches item.Key.
            viewModel.setSourceUsable(context, item, true)
            uiController.handleMusicServiceEvent(
                HybridEvent.PopMusicServiceDialogEvent(
                    EnumMusicServiceSource.findByKeyValue(
                        item.Key
                    ))
            )
            dismiss()
        }
    }

    /**
     * Dismisses the action dialog as well, so it does not stay open after this dialog stops.
     */
    override fun onStop() {
        super.onStop()
        actionDialog?.dismiss()
    }
}
