package com.quavorio.oobe.wifi

internal suspend fun handleOtaStatusUpdated(model: WiFiOOBEViewModel, listener: EventsListener): Unit {
    // Nothing is dispatched when the device is not up to date.
    if (model.isUpToDate()) {
        listener.dispatchUpToDate()
    }
}
