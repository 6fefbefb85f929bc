/*
 * Immutable light state: a control switch, a pattern that defaults to NEON, and a switch value for
 * each light.
 */
package com.quavorio.command.one.bean

data class UltimateLight(
    val lightControlSwitch: Int = 0,
    val pattern: UltimatePattern = UltimatePattern.NEON,
    val allLightSwitch: Map<UltimateLightId, Int> = emptyMap()
) {
    /**
     * Only 1 counts as on; 0, 2 or any other value is off.
     */
    val isOn: Boolean get() = lightControlSwitch == 1
}
