/*
 * Forwards to the view model's updatePhoneSsid call and does nothing more.
 */
package com.quavorio.oobe.wifi

internal fun networkAvailable(model: WiFiOOBEViewModel): Unit {
    model.updatePhoneSsid()
}
