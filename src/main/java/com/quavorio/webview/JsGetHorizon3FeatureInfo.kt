/*
 * Holds optional feature settings; every field is nullable, defaults to null and can be
 * reassigned.
 */
package com.quavorio.webview

import androidx.annotation.Keep

@Keep
data class JsGetHorizon3FeatureInfo(
    var screenDisplay: ScreenDisplay? = null,
    var ambientLight: AmbientLight? = null,
    var alarms: List<Alarm>? = null,
    var sleepMode: SleepMode? = null,
    var radios: List<Radio>? = null,
)
