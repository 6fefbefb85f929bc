/*
 * Lists stages of an over-the-air update, from idle through completion.
 */
package com.quavorio.smartmic

enum class OTAState {
    Idle,
    Transferring,
    Installing,
    Verifying,
    OTAComplete,
}
