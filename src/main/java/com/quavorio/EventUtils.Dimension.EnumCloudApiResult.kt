package com.quavorio

/**
 * Same strings as EnumAuthResult and EnumConnectResult, kept as a separate type.
 */
enum class EnumCloudApiResult(val value: String) {
    SUCCESS("success"),
    FAIL("fail");
}
