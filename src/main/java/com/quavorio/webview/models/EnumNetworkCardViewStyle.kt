/*
 * Pairs each network card display state with an integer code.
 */
package com.quavorio.webview.models

enum class EnumNetworkCardViewStyle(val value: Int) {
    NOT_DISPLAYED(0), // View not displayed
    NEVER_SETUP_BEFORE(1),
    NETWORK_NOT_CONNECTED(2),
}
