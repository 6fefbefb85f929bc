package com.quavorio

/**
 * Uses "fail", as EnumAuthResult does, rather than "failure".
 */
enum class EnumVerificationResult(val value: String) {
    SUCCESS("success"),
    FAIL("fail");
}
