/*
 * Enumerates the possible VA setup results, each pairing a result name from the event dimension
 * values with an integer code. fromValue maps a code back to its entry and returns null when no
 * entry matches, for example 5.
 */
package com.quavorio

// VA执行结果的类型
public enum class VAResulType(val resultName: String, val value: Int) {
    SUCCESS_NONE(EventUtils.Dimension.EnumVaSetupResult.SUCCESS_NONE.value, 0),
    SUCCESS_ALEXA(EventUtils.Dimension.EnumVaSetupResult.SUCCESS_ALEXA.value, 1),
    SUCCESS_GVA(EventUtils.Dimension.EnumVaSetupResult.SUCCESS_GVA.value, 2),
    SUCCESS_GVA_ALEXA(EventUtils.Dimension.EnumVaSetupResult.SUCCESS_GVA_ALEXA.value, 3),;

    companion object {
        fun fromValue(value: Int): VAResulType? {
            return VAResulType.entries.find { it.value == value }
        }
    }
}
