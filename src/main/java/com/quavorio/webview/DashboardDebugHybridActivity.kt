/*
 * Stands in for a real hybrid screen by answering the page's bridge requests with fixed replies.
 * Page-info requests reply and then close the activity, and navigation is acknowledged without
 * moving anywhere. Custom events are matched by name: "playMusic" is acknowledged and then a
 * separate notification script is pushed back into the page, while the two EQ events return a
 * hard-coded preset list or report success. In every reply, code "0" is passed as the first
 * callback argument.
 */
package com.quavorio.webview

import android.os.Bundle
import com.google.gson.JsonObject
import com.quavorio.log.DebugLog
import org.json.JSONObject

/**
 * Debug activity that answers the hybrid page's bridge events with fixed sample data.
 * */
class DashboardDebugHybridActivity : CommonHybridActivity() {

    /**
     * The callback is invoked before finish() so the page receives its reply while the activity is
     * still alive.
     */
    override fun fetchPageInfo(callback: (code: String, message: String?) -> Unit) {
        callback("0", "pop page")
        finish()
    }

    override fun navigateTo(
        pageTitle: String?,
        pageName: String?,
        isPush: String?,
        data: JsonObject?,
        callback: (code: String, message: String?, data: Any?) -> Unit
    ) {
        // Navigation is acknowledged only, and no page change happens.
        callback("0", null, null)
    }

    override fun dispatchEvent(
        eventName: String?,
        data: JsonObject?,
        callback: (code: String, message: String?, data: Any?) -> Unit
    ) {
        // Event names other than the three listed never invoke the callback, so the page gets no
        // reply for them.
        when (eventName) {
            "playMusic" -> {
                // The request is answered first. The play info is then sent as a separate,
                // unsolicited message.
                callback("0", null, null)
                val playInfo = JsonObject().apply {
                    addProperty("artisName", "Sample Artist")
                    addProperty("songName", "Sample Song")
                    addProperty("volume", 12)
                }
                // The envelope pairs the payload under "data" with an "eventName" that the page
                // can match on.
                val message = JsonObject().apply {
                    add("data", playInfo)
                    addProperty("eventName", "playInfo")
                }
                // The message is wrapped as a script under the "notification" handler with a fixed
                // callbackID, so every playMusic push reuses the same ID.
                val jsString = HybridTools.buildRequest(
                    data = message,
                    handlerName = "notification",
                    callbackID = "native_iOS_cb_1"
                )
                DebugLog.debug(TAG, "onCustomEvent() >>> $jsString")
                // Runs the built script in the page through the evaluateJavascript inherited by
                // this activity.
                this.evaluateJavascript(jsString)
            }

            "getEQInfo" -> {
                getEqInfo(callback)
            }

            "setPresetEQ" -> {
                setPresetEq(data, callback)
            }
        }
    }

    /**
     * The reply is an org.json JSONObject rather than the Gson JsonObject used elsewhere, which
     * the Any? data parameter allows. The literal is parsed on every call, so malformed text would
     * throw JSONException there.
     */
    private fun getEqInfo(callback: (code: String, message: String?, data: Any?) -> Unit) {
        // There are six presets, and each has band 7 with seven-entry fs and gain arrays.
        // active_eq_id "0" matches the CUSTOMIZE entry's eq_id.
        callback(
            "0", "get eq success",
            JSONObject(
                """
                {
                    "active_eq_id": "0",
                    "eq_list": [
                        {
                            "eq_name": "SIGNATURE",
                            "band": 7,
                            "eq_payload": {
                                "fs": [125, 250, 500, 1000, 2000, 4000, 8000],
                                "gain": [0, 0, 0, 0, 0, 0, 0]
                            },
                            "eq_id": "1"
                        },
                        {
                            "eq_name": "RELAXING",
                            "band": 7,
                            "eq_payload": {
                                "fs": [200, 250, 500, 1000, 1500, 10000, 6000],
                                "gain": [-4, 0, 0, 0, -3, 0, -3]
                            },
                            "eq_id": "2"
                        },
                        {
                            "eq_name": "VOCAL",
                            "band": 7,
                            "eq_payload": {
                                "fs": [80, 250, 500, 1000, 9000, 4000, 9000],
                                "gain": [-5, 0, 0, 4, -2, 4, 0]
                            },
                            "eq_id": "3"
                        },
                        {
                            "eq_name": "ENERGETIC",
                            "band": 7,
                            "eq_payload": {
                                "fs": [60, 200, 500, 1500, 2000, 7000, 8000],
                                "gain": [-2, 7, 0, 3, 0, 2, 0]
                            },
                            "eq_id": "4"
                        },
                        {
                            "eq_name": "PARTY",
                            "band": 7,
                            "eq_payload": {
                                "fs": [125, 250, 500, 1000, 3000, 4000, 7000],
                                "gain": [0, 5, 0, 0, 3, 0, 5]
                            },
                            "eq_id": "5"
                        },
                        {
                            "eq_name": "CUSTOMIZE",
                            "band": 7,
                            "eq_payload": {
                                "fs": [125, 250, 500, 1000, 2000, 4000, 8000],
                                "gain": [0, 0, 0, 0, 0, 0, 0]
                            },
                            "eq_id": "0"
                        }
                    ],
                    "support_preset": true
                }
                """.trimIndent()
            )
        )
    }

    private fun setPresetEq(
        data: JsonObject?,
        callback: (code: String, message: String?, data: Any?) -> Unit
    ) {
        // Success is reported whatever data contains. Nothing is stored, so a later getEQInfo
        // still returns the same active_eq_id.
        callback("0", "set eq success", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page is loaded through the base-class helper only after super.onCreate has finished
        // the activity setup.
        super.loadUrlFromBundle2()
    }

    companion object {
        private const val TAG = "DashboardHybridActivity"
    }
}
