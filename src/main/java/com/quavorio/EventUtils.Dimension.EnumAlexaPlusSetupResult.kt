package com.quavorio

/**
 * The result of user Alexa plus setting result
 */
enum class EnumAlexaPlusSetupResult (val value: String) {
    /**
     * Failure is spelled "failure" here, unlike the "fail" used in EnumAuthResult.
     */
    SUCCESS("success"),
    FAILURE("failure"),
    CANCEL("cancel"),
}
