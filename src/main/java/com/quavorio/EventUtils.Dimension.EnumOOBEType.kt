package com.quavorio

/**
 * Two setup paths only; each value is the constant name in lowercase.
 */
enum class EnumOOBEType(val value: String) {

    /**Device discovered automatically, user initiates setup */
    AUTO("auto"),

    /** Bring device into setup, user searches for device via manual entry of serial number*/
    MANUAL("manual");
}
