/*
 * Serializable reply holding an error code and a list of Wi-Fi history entries, each with an ssid
 * and a bssid.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

class DevWiFiHistoryItem : Serializable {
    var error_code = 0
    var wifi_history = arrayListOf<WiFiHistoryItem>()

    class WiFiHistoryItem : Serializable {
        var ssid: String? = null
        var bssid: String? = null
    }
}
