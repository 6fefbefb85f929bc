/*
 * Turns party-light events from the hybrid web page's view model into native UI: a color picker, a
 * stage guide dialog, pushed activities and web view reloads. The controller registers itself as
 * an observer of the activity's lifecycle when it is built. Its onCreate starts collecting the
 * view model's event flow and sends each event to onEvent. Pages that report a result are opened
 * with syncPush inside a coroutine, and only a true result reloads the web view. The shown guide
 * dialog is kept in one field, so a new guide replaces the old one and onDestroy can dismiss it.
 */
package com.quavorio.partylight.control

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.log.DebugLog
import com.quavorio.ota.partylight.PLOtaActivity
import com.quavorio.partylight.stage.DismissStageActivity
import com.quavorio.partylight.stage.StageActivity
import com.quavorio.partylight.stage.StageGuideDialog
import com.quavorio.partylight.util.syncPush
import com.quavorio.product.info.PLProdInfoActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.PartyLightHybridViewModel
import com.quavorio.webview.models.PartyStageEvent
import com.quavorio.widget.ColorPickerDialog
import kotlinx.coroutines.launch

class HybridPartyLightUiController(
    private val activity: DeviceControlHybridActivity,
    private val viewmodel: PartyLightHybridViewModel,
) : DefaultLifecycleObserver {

    /**
     * Null when no guide is shown; it is set again each time a guide is created and cleared on
     * destroy.
     */
    private var stageGuideDialog: StageGuideDialog? = null
    companion object {
        private const val TAG = "HybridPartyLightUiController"
    }

    init {
        DebugLog.debug(TAG, "init")
        with(activity) {
            // The lifecycle registry replays missed events to a new observer, so onCreate still
            // runs if this is built after the activity is created.
            lifecycle.addObserver(this@HybridPartyLightUiController)
        }
    }

    private fun onEvent(event: PartyStageEvent) {
        when (event) {
            is PartyStageEvent.ChooseColorEvent -> {
                ColorPickerDialog(activity, event.onPickedColor, event.currentColor).show()
            }

            is PartyStageEvent.EnterProductInfoEvent -> {
                activity.lifecycleScope.launch {
                    // opens the page and waits for the result it broadcasts back
                    val result = activity.syncPush<PLProdInfoActivity>(
                        bundleOf(
                            "uid" to event.uid
                        )
                    )
                    // The check is against true, so a null or false result leaves the page as it
                    // is.
                    if (result == true) {
                        activity.webView?.reload()
                    }
                }
            }

            is PartyStageEvent.EnterOtaEvent -> {
                activity.lifecycleScope.launch {
                    val result = activity.syncPush<PLOtaActivity>(
                        bundleOf(
                            "uid" to event.uid
                        )
                    )
                    if (result == true) {
                        activity.webView?.reload()
                    }
                }
            }

            is PartyStageEvent.EnterPartyStageEvent -> {
                // Kept as a lambda so the guide dialog can start the stage page later, from its
                // own callback, instead of right away.
                val enterActivity = {
                    val intent = Intent(activity, StageActivity::class.java)
                    intent.putExtras(
                        bundleOf(
                            "uid" to event.uid,
                            "groupSize" to event.groupSize,
                        )
                    )
                    activity.startActivity(intent)
                }
                // The main dispatcher is requested because dialogs and activity starts must happen
                // on the UI thread, even though the view model's scope is used here.
                viewmodel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    if (event.showGuideFirst) {
                        DebugLog.debug(TAG, "onEvent() >>> EnterPartyStage with showGuideFirst")
                        // The earlier guide is dismissed first, so it is not left on screen once
                        // the field points to the new one.
                        stageGuideDialog?.dismiss()
                        stageGuideDialog = StageGuideDialog(activity) { enterActivity() }
                            .also { it.show() }

                        // This is called only after show(), so the sender learns that the guide is
                        // already visible.
                        event.onGuideAppeared() // trigger after guide appeared
                    } else {
                        enterActivity()
                    }
                }
            }

            is PartyStageEvent.EnterDismissPartyStageEvent -> {
                activity.lifecycleScope.launch {
                    val result = activity.syncPush<DismissStageActivity>(
                        bundleOf(
                            "uid" to event.uid
                        )
                    )
                    // The dismiss page's result is handed back to the event's sender, null
                    // included, instead of being acted on here.
                    event.dismissResult.complete(result)
                }
            }

            is PartyStageEvent.ShowPartyStageGuideEvent -> {
                viewmodel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    DebugLog.debug(TAG, "onEvent() >>> ShowPartyStageGuide")
                    stageGuideDialog?.dismiss()
                    stageGuideDialog = StageGuideDialog(activity)
                        .also { it.show() }
                    event.onGuideAppeared() // trigger after guide appeared
                }
            }

            is PartyStageEvent.MainDeviceChangeEvent -> {
                // This event reloads the page at once, with no page pushed and no result to wait
                // for.
                activity.webView?.reload()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stageGuideDialog?.dismiss()
        stageGuideDialog = null
        // The observer is removed here, so the destroyed activity does not keep calling back into
        // this controller.
        activity.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The check runs on every resume, including a return from the OTA page.
        viewmodel.checkOtaStatusAndNotify()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        DebugLog.debug(TAG, "onCreate() >>> before collect")
        owner.lifecycleScope.launch {
            DebugLog.debug(TAG, "onCreate() >>> viewmodel.eventStream.collect")
            // collect suspends for as long as the owner's lifecycle scope lives, and it ends when
            // the owner is destroyed.
            viewmodel.eventFlow.collect { onEvent(it) }
        }
    }
}
