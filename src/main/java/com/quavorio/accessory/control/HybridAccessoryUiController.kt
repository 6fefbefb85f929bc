/*
 * Connects a hybrid web-view device control screen to native Android screens. On construction it
 * registers as a lifecycle observer of the activity. From onCreate it collects the view model's
 * event flow and turns each screen event into a native action: starting an activity, showing a
 * dialog, opening system settings or reloading the web view. On every resume it asks the view
 * model to fetch OTA status.
 */
package com.quavorio.accessory.control

import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quavorio.launchDeviceActivity
import com.quavorio.ota.calvolin.CalvoLinOtaActivity
import com.quavorio.calvolin.CalvoLinToneShifterDialog
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.rename.RenameDeviceActivity
import com.quavorio.product.setting.ActionListener
import com.quavorio.product.setting.SimpleDialog
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.RedirectionAppInfo
import com.quavorio.webview.models.AccessoryHybridViewModel
import com.quavorio.webview.models.ScreenEvent
import kotlinx.coroutines.launch

class HybridAccessoryUiController(
    private val activity: DeviceControlHybridActivity,
    private val viewModel: AccessoryHybridViewModel
) : DefaultLifecycleObserver {

    init {
        // Adding the observer here means onCreate runs even if the activity is already past
        // creation, because a newly added androidx observer is brought up to the owner's current
        // state, so event collection always starts.
        activity.lifecycle.addObserver(this)
    }

    private fun handleEvent(event: ScreenEvent) {
        when (event) {
            is ScreenEvent.EnterProductInfo -> ProductInfoActivity.launch(
                activity,
                event.device,
                launcher = activity.activityResultLauncher
            )

            is ScreenEvent.EnterRename -> activity.launchDeviceActivity(
                RenameDeviceActivity::class.java,
                event.device
            )

            is ScreenEvent.EnterPitchShifter -> {
                // A null fragment tag means the dialog cannot later be found by tag.
                CalvoLinToneShifterDialog(activity, event.device).show(activity.supportFragmentManager, null)
            }

            is ScreenEvent.EnterOTA -> {
                CalvoLinOtaActivity.launch(
                    activity,
                    activity.activityResultLauncher,
                    event.device,
                    event.remoteUpdateModel,
                    false,
                )
            }

            is ScreenEvent.DeviceChange -> {
                // The web view is reloaded only when it exists; a null view makes the device
                // change a no-op.
                activity.webView?.reload()
            }

            is ScreenEvent.FactoryRestore -> {
                // confirmRet gets false for the action button and true for cancel.
                val dialog = SimpleDialog(activity, object : ActionListener {
                    override fun onAction() {
                        event.confirmRet.complete(false)
                    }

                    override fun onActionCancel() {
                        event.confirmRet.complete(true)
                    }
                })
                dialog.setOnDismissListener {
                    // Dismissing the dialog is treated like the action button.
                    event.confirmRet.complete(false)
                }
                dialog.show()
            }

            is ScreenEvent.OpenApp -> when (event.appName) {
                RedirectionAppInfo.AppName.AppSettings_bluetooth -> {
                    // Any exception from starting Bluetooth settings, such as no matching
                    // activity, is swallowed, so the event fails silently.
                    runCatching {
                        activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                    }
                }

                else -> {}
            }

            is ScreenEvent.OTASuccess -> {
                activity.webView?.reload()
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Collection stops when the owner's lifecycle scope is cancelled on destroy. Events are
        // handled one at a time, in order, on this coroutine.
        owner.lifecycleScope.launch {
            viewModel.eventFlow.collect {
                handleEvent(it)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Removing the observer drops the lifecycle's reference to this controller once the
        // activity is destroyed.
        activity.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Each resume launches a new coroutine, so repeated pause and resume cycles fetch the
        // status again every time.
        activity.lifecycleScope.launch {
            viewModel.fetchOtaStatus(true)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    companion object
}
