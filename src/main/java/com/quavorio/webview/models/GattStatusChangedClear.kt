/*
 * Empties the selected device's alarm list and preset station list; a null anywhere in a chain
 * skips that list.
 */
package com.quavorio.webview.models

internal fun gattStatusChangedClear(model: AbsPBProtocolHybridViewModel) {
    model.selectedDevice?.alarmInfo?.alarmList?.clear()
    model.selectedDevice?.radioInfo?.presetStationList?.clear()
}
