package com.quavorio.db.counterfeit

/**
 * Result of a counterfeit check, as stored in CounterfeitCache.status.
 */
enum class EnumCounterfeitResult(val value: Int) {
    UNKNOWN(0),
    PASS(1),
    FAIL(2);

    companion object {
        @JvmStatic
        fun fromStatus(status: Int?): EnumCounterfeitResult = entries.firstOrNull { it.value == status } ?: UNKNOWN
    }
}
