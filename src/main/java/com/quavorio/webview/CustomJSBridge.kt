/*
 * Bridges a WebView page and native handlers by pulling queued events from the page whenever the
 * page signals, then routing each event to a WebEventHandler. When the page calls
 * sendDataToAndroid, the bridge evaluates the page's queue-fetch script, either through the
 * suspend evaluator inside the given scope or through the callback evaluator when there is no
 * scope. handleEvents then decodes the returned text into a list of BridgeEvent and dispatches
 * each one by its handler name, passing along its callbackID.
 */
package com.quavorio.webview

import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import app.thread.AppDispatchers
import app.locale2.JsonUtils
import com.google.gson.reflect.TypeToken
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * JavaScript bridge exposed to the WebView.
 * */
class CustomJSBridge(private val scope: CoroutineScope?,
                     private val eventsListener: WebEventHandler,
                     private val syncEvaluateJavascript: suspend (javaScript: String) -> String?,
                     private val asyncEvaluateJavaScript: (javaScript: String, callback: ValueCallback<String>) -> Unit) {

    /**
     * Subclassing TypeToken keeps the generic List<BridgeEvent> type at runtime, so Gson can build
     * the list despite type erasure.
     */
    class EventListTypeToken : TypeToken<List<BridgeEvent>>()

    /**
     * A null or blank result does nothing, and a null parse result skips the whole batch. Events
     * are handled in queue order, and handler names that are not matched are ignored.
     */
    private fun handleEvents(result: String?) {
        if (result != null && result.isNotBlank()) {
            DebugLog.debug(TAG, "handleEvents() >>> _fetchQueue:\n$result")
            // The evaluated result arrives as a quoted, escaped string literal, so the outer
            // quotes are stripped and the text is unescaped before it is parsed as JSON.
            val validJson = with(HybridTools) { result.removeSurrounding("\"").unescapeJs() }
            DebugLog.debug(TAG, "handleEvents() >>> validJson:\n$validJson")
            JsonUtils.fromJson<List<BridgeEvent>>(validJson, EventListTypeToken().type)?.let { eventList ->
                eventList.forEach { info ->
                    val callbackID = info.callbackID

                    when (info.handlerName) {
                        "navigateTo" -> {
                            // The event's data is turned back into JSON text and parsed into the
                            // payload type. Missing data or a failed parse drops the event without
                            // notifying the listener.
                            info.data?.toString()?.let { json ->
                                JsonUtils.fromJson(json, NavigatePayload::class.java)?.let { payload ->
                                    eventsListener.onNavigate(
                                        payload.pageTitle,
                                        payload.pageName,
                                        payload.isPush,
                                        payload.params,
                                        callbackID)
                                }
                            }
                        }
                        "popPage" -> {
                            // popPage carries no payload, so only the callbackID is forwarded.
                            eventsListener.onPopPage(callbackID)
                        }
                        "customEvent" -> {
                            info.data?.toString()?.let { json ->
                                JsonUtils.fromJson(json, CustomEvent::class.java)?.let { payload ->
                                    eventsListener.onCustomEvent(payload.eventName,
                                        payload.params,
                                        callbackID)
                                }
                            }
                        }
                        "logger" -> {
                            info.data?.toString()?.let { json ->
                                JsonUtils.fromJson(json, LoggerEvent::class.java)?.let { payload ->
                                    eventsListener.onLogger(payload, callbackID)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The call acts as a signal that events are waiting. The events themselves are read back from
     * the page's queue.
     */
    @JavascriptInterface
    fun sendDataToAndroid(data: JSONObject?) {
        // Without a scope, fall back to the callback-based evaluation
        scope?.launch(AppDispatchers.mainDispatcher) {
            // The scoped path runs on the main dispatcher because WebView script evaluation must
            // happen on the UI thread.
            handleEvents(syncEvaluateJavascript.invoke("HMJSBridge._fetchQueue();"))
        } ?: run {
            asyncEvaluateJavaScript.invoke(
                "HMJSBridge._fetchQueue();",
                ValueCallback<String> { handleEvents(it) })
        }
    }

    companion object {
        private const val TAG = "CustomJSBridge"
    }
}
