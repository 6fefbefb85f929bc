package com.quavorio

/**
 * Values are the constant names in lowercase.
 */
enum class EnumAlexaPlusSetupFailureReason(val value: String) {
    DEVICE_FAILURE("device_failure"),
    AMAZON_FAILURE("amazon_failure");
}
