package com.quavorio

enum class EnumVerificationFailReason(val value: String) {
    /**
     * Distinguishes a signature that is present but wrong from one that is absent.
     */
    SIGNATURE_ERROR("signature_error"),
    NO_SIGNATURE("no_signature");
}
