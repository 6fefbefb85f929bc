/*
 * Plain holder of a mode status, an automatic switch value, a chosen manual mode and the list of
 * allowed manual modes, with no Gson name annotations.
 */
package com.quavorio.command.one.bean

data class SmartModeInfo(
    val status: String? = null,
    val autoModeSwitch: Int? = null,
    val manualMode: Int? = null,
    val supportManualModes: List<Int>? = null
) {
    override fun equals(other: Any?) = when (other) {
        is SmartModeInfo -> {
            // Lists compare by elements in order: [1,2] equals another [1,2] but not [2,1].
            status == other.status &&
                    autoModeSwitch == other.autoModeSwitch &&
                    manualMode == other.manualMode &&
					supportManualModes == other.supportManualModes
        }
        else -> false
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + autoModeSwitch.hashCode()
        result = 31 * result + manualMode.hashCode()
        result = 31 * result + supportManualModes.hashCode()
        return result
    }

}
