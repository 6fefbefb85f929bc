package com.quavorio.webview.models

import com.google.gson.JsonObject
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog2
import com.quavorio.webview.CommonHybridActivity
import events.PageEvent
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.d1_2

// Kept out of the build. Members of OneCommanderGroupHybridViewModel, with the "setLED" branch,
// moved here unchanged: nothing calls them, and they use names that are defined
// nowhere: DeviceControlResponse, the base's shouldFetchDeviceState, getFirstContinuation,
// handleRequest and onCustomEvent, think, alignLedBeforeSubmit and handleDeviceEvent (the page's
// "setLED" event), GroupControlState and events.PageEvent. The class keeps its own altered
// handleRequest and onCustomEvent (no base call, no "setLED" branch); processCustomEventAsync hands
// the events it does not take to that onCustomEvent, and nothing calls handleRequest.

    override fun shouldFetchDeviceState(response: DeviceControlResponse<CombinedDevice>): Boolean {
        return super.shouldFetchDeviceState(response)
    }

    override fun getFirstContinuation(): Continuation<DeviceControlResponse<CombinedDevice>> = super.getFirstContinuation().apply {
        // Obtaining the first continuation also starts the OTA check.
        fetchOTAStatus()
    }

    override fun handleRequest(
        action: String?,
        data: JsonObject?,
        callback: (String?, String?, Any?) -> Unit
    ) {
        DebugLog2.debug(DEBUG_TAG) { "handleRequest action[$action] data[$data]" }

        when (action) {
            "setFlexListeningFeature" -> handleSetFlexListeningFeature(data, callback)
            "setSoundbarFeature" -> handleSetSoundbarFeature(data, callback)
            else -> super.handleRequest(action, data, callback)
        }
    }

    override fun onCustomEvent(
        event: String?,
        data: JsonObject?,
        callback: (String?, String?, Any?) -> Unit,
        context: CommonHybridActivity
    ) {
        DebugLog2.debug(DEBUG_TAG) { "onCustomEvent() >>> event[$event] $data" }
        think(device){
            when (event) {
                "setLED" -> {
                    // The LED payload is aligned before it is submitted. A null payload is passed
                    // on as an empty string.
                    alignLedBeforeSubmit(d = device, payloadJson = data?.toString().orEmpty()) { aligned ->
                        handleDeviceEvent(d=device, event = event, data = aligned, callback = callback)
                    }
                }

                "toRoonReadyWeb" -> {
                    handleToRoonReady(context, callback)
                }
                else -> {
                    super.onCustomEvent(event, data, callback, context)
                }
            }
        }
    }

    private var groupControlState: GroupControlState? = null
    private lateinit var pageEventFlow: d1_2<PageEvent>
