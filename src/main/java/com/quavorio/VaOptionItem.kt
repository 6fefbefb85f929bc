/*
 * Enumerates the VA setup options, each pairing its event dimension name with an expected-result
 * number: 2 for the combined option, 1 for the others. fromOptionName finds an option by exact
 * name match and returns null if none matches.
 */
package com.quavorio

// VA能力的选项
enum class VaOptionItem(val optionName: String, val expectResult: Int) {
    ALEXA_GVA(EventUtils.Dimension.EnumVaSetupOption.GVA_ALEXA.value, 2),
    ALEX(EventUtils.Dimension.EnumVaSetupOption.ALEXA.value, 1),
    GVA(EventUtils.Dimension.EnumVaSetupOption.GVA.value, 1),
    ;

    companion object {
        fun fromOptionName(opName: String): VaOptionItem? {
            for (item in VaOptionItem.entries) {
                if (item.optionName == opName) {
                    return item
                }
            }
            return null
        }
    }
}
