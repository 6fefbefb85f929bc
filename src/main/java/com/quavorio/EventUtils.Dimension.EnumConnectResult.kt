package com.quavorio

/**
 * Connection result
 */
enum class EnumConnectResult(val value: String) {
    /**
     * Uses "fail", not "failure" as EnumAlexaPlusSetupResult does.
     */
    SUCCESS("success"),
    FAIL("fail");
}
