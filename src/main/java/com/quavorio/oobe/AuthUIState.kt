/*
 * Defines five UI states covering readiness, success, and connection or authentication failure.
 */
package com.quavorio.oobe

enum class AuthUIState {
    READY,
    INSUFFICIENT_AUTHENTICATION,
    SUCCESS,
    CONNECT_FAIL,
    AUTH_FAIL,

}
