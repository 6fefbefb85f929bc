/*
 * Lists the Wi-Fi setup screen states. The scanAPList flag is true only for MAIN, GUIDE, AP_LIST,
 * OTHER_NETWORK and SECURITY_LIST, and false for the other ten.
 */
package com.quavorio.oobe.wifi.flow

enum class SetupWifiUIState(val scanAPList: Boolean) {
    INSUFFICIENT_AUTHENTICATION(false),
    MAIN(true),
    GUIDE(true),
    READY(false),
    AP_LIST(true),
    OTHER_NETWORK(true),
    SECURITY_LIST(true),
    LOADING(false),
    NETWORK_SETTING(false),
    SET_NETWORK_SUCCESS(false),
    SET_NETWORK_ERROR_PWD(false),
    SET_NETWORK_ERROR_COMMON(false),
    SET_NETWORK_SUCCESS_CONFIRM(false),
    DIFFERENT_SSID(false),
    DIFFERENT_SSID_SETTING(false),
}
