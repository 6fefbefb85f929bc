/*
 * Defines five UI states, from finding a new product through connection outcomes.
 */
package com.quavorio.oobe

/**
 * UI State
 */
enum class FoundNewProductUIState {
    FOUND_NEW_PRODUCT,

    CONNECT,

    CONNECT_FAIL,

    READY,

    INSUFFICIENT_AUTHENTICATION,

}
