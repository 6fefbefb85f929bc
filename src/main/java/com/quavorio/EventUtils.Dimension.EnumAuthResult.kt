package com.quavorio

/**
 * Failure is spelled "fail", as in EnumCloudApiResult and EnumConnectResult.
 */
enum class EnumAuthResult(val value: String) {
    SUCCESS("success"),
    FAIL("fail");
}
