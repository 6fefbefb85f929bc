/*
 * Declares a flow with no members of its own, so all its behaviour comes from WiFiOOBEFlowBase.
 */
package com.quavorio.oobe.wifi.flow

import com.quavorio.oobe.wifi.WiFiOOBEController
import com.quavorio.oobe.wifi.WiFiOOBEViewModel

class GoogleCastFlow(
    dialog: WiFiOOBEController,
    vm: WiFiOOBEViewModel,
) : WiFiOOBEFlowBase(dialog, vm) {
}
