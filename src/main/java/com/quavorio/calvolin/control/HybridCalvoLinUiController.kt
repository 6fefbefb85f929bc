/*
 * Turns PBHybridViewModel events into UI actions on a DeviceControlHybridActivity: it reloads the
 * web view, or it shows a power-off or standby confirmation whose outcome completes the event's
 * confirmResult. It registers itself as a lifecycle observer when constructed. It starts
 * collecting eventFlow in onCreate and unregisters itself in onDestroy.
 */
package com.quavorio.calvolin.control

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quavorio.product.list.PBBottomConfirmDialog
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.PBHybridViewModel
import com.quavorio.webview.models.PowerOffEvent
import kotlinx.coroutines.launch

/**
 * 收集 PBHybridViewModel 发出的事件，负责重新加载网页以及弹出关机/待机确认弹窗。
 */
class HybridCalvoLinUiController(
    private val activity: DeviceControlHybridActivity, private val viewmodel: PBHybridViewModel
) : DefaultLifecycleObserver {
    private fun handleEvent(event: PowerOffEvent) {
        when (event) {
            PowerOffEvent.ReloadJsEvent -> {
                // If webView is null, the reload event has no effect.
                activity.webView?.reload()
            }

            is PowerOffEvent.PowerOffDeviceEvent -> {
                val listener = object : PBBottomConfirmDialog.Listener {
                    // Confirm and alternate only delegate to the listener's defaults, so
                    // confirmResult is completed only by cancel or by dismissal.
                    override fun onConfirm(type: PBBottomConfirmDialog.DIALOG_TYPE) {
                        super.onConfirm(type)
                    }

                    override fun onCancel(type: PBBottomConfirmDialog.DIALOG_TYPE) {
                        super.onCancel(type)
                        // Cancel reports true and dismissal reports false. Which of the two a
                        // waiter receives depends on which completion reaches confirmResult first.
                        event.confirmResult.complete(true)
                    }

                    override fun onAlternate(type: PBBottomConfirmDialog.DIALOG_TYPE) {
                        super.onAlternate(type)
                    }
                }
                PBBottomConfirmDialog(activity, listener).apply {
                    setOnDismissListener {
                        event.confirmResult.complete(false)
                    }
                }.apply {
                    // For example, a device that is neither charging nor in standby gets
                    // POWER_OFF, while one that is charging or already in standby gets STANDBY.
                    applyType(
                        if (!event.device.isCharging && !event.device.isStandByMode()) {
                            PBBottomConfirmDialog.DIALOG_TYPE.POWER_OFF
                        } else {
                            PBBottomConfirmDialog.DIALOG_TYPE.STANDBY
                        }
                    )
                }.show()
            }
        }
    }

    /**
     * 创建时将该 UiController 注册为 Activity 的生命周期观察者。
     */
    init {
        // Because of this registration, onCreate is delivered even if the activity is already past
        // CREATED when the controller is built.
        activity.lifecycle.addObserver(this)
    }

    /**
     * 在 owner 的生命周期范围内收集 ViewModel 的事件。
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Collection runs in the owner's lifecycleScope, so it stops when the owner is destroyed,
        // and events are handled one at a time.
        owner.lifecycleScope.launch {
            viewmodel.eventFlow.collect { event ->
                handleEvent(event)
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The observer is removed without calling super, so no further lifecycle callbacks reach
        // this controller.
        activity.lifecycle.removeObserver(this)
    }

    companion object
}
