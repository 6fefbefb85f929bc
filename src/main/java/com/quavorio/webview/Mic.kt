/*
 * Describes one microphone, with battery data, versions and wired state; each field is optional
 * and defaults to null.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Mic(
    val batteryInfo: BatteryInfo? = null,
    val cId: String? = null,
    val genVersion: Int? = null,
    val index: String? = null,
    val name: String? = null,
    val type: Int? = null,
    val fwVersion: String? = null,
    val wired: Boolean? = null
) : Serializable
