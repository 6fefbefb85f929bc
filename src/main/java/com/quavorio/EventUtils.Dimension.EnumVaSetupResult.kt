package com.quavorio

/**
 * VA Setup Result
 */
enum class EnumVaSetupResult (val value: String) {
    SUCCESS_GVA_ALEXA("success_gva_alexa"),
    SUCCESS_GVA("success_gva"),
    SUCCESS_ALEXA("success_alexa"),
    /**
     * All values start with success_; the suffixes follow EnumVaSetupOption plus none.
     */
    SUCCESS_NONE("success_none"),
}
