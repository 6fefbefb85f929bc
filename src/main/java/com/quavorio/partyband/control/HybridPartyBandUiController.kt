/*
 * Bridges a party-band hybrid view model to its web-view activity: on construction it observes the
 * activity's lifecycle and collects the view model's state flow, turning each event into a pickup
 * dialog or a page reload. Each resume also asks the view model to fetch OTA status.
 */
package com.quavorio.partyband.control

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.DeviceEvent
import com.quavorio.webview.models.PartyBandHybridViewModel
import kotlinx.coroutines.launch

class HybridPartyBandUiController(
    private val activity: DeviceControlHybridActivity,
    private val viewmodel : PartyBandHybridViewModel,
) : DefaultLifecycleObserver {

    init {
        activity.lifecycle.addObserver(this)
        // Runs in the activity's lifecycleScope, so collection stops when the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            viewmodel.stateFlow.collect {
                dispatchEvent(it)
            }
        }
    }

    private fun dispatchEvent(event: DeviceEvent) {
        when (event) {
            is DeviceEvent.PickUp -> {
                // The flag picks the dialog class; both receive the same channel number and
                // device, and are shown with a null tag.
                if (event.isV2Pickup) {
                    PickupDialog2(event.chNum, event.device).show(activity.supportFragmentManager, null)
                } else {
                    PickupDialog(event.chNum, event.device).show(activity.supportFragmentManager, null)
                }
            }
            DeviceEvent.DeviceChange -> {
                activity.webView?.reload()
            }
        }

    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        activity.lifecycle.removeObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A new fetch is launched on every resume, including the first, without cancelling earlier
        // ones.
        activity.lifecycleScope.launch{
            viewmodel.fetchOtaStatus()
        }

    }

    companion object
}
