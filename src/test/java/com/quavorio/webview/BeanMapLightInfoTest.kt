/*
 * Checks BeanMap's toJsLightInfo on LightSettings. The switch, pattern and supported patterns
 * become lowercase names, and element codes become ids. Codes without an id are dropped, and the
 * order changes only when the first code is 0x33 (51).
 */
package com.quavorio.webview

import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.calvolin.gatt.light.EnumLightSwitch
import com.quavorio.discover.bean.bt.LightSettings
import org.junit.Assert.assertEquals
import org.junit.Test

class BeanMapLightInfoTest {

    /**
     * Builds ON/ROCK settings with NEON supported and adds each element code's switch in argument
     * order.
     */
    private fun settings(vararg elements: Pair<Int, EnumLightSwitch>) =
        LightSettings(EnumLightSwitch.ON, EnumLightPattern.ROCK, supportLightPatterns = listOf(EnumLightPattern.NEON)).apply {
            elements.forEach { (code, switch) -> elementsSwitch[code.toByte()] = switch }
        }

    @Test
    fun lightInfoDecodesElementsDropsUnknownAndReordersWhenFirstIsGroup51() {
        val info = with(BeanMap.instance) {
            // Codes 0x33, 0x38, 0x39 and 0x44 become ids 9, 1, 8 and 10; their switches ON, OFF,
            // ON, OFF follow the reorder to false, true, true, false.
            settings(0x33 to EnumLightSwitch.ON, 0x40 to EnumLightSwitch.ON, 0x38 to EnumLightSwitch.OFF,
                0x39 to EnumLightSwitch.ON, 0x44 to EnumLightSwitch.OFF).toJsLightInfo()
        }
        assertEquals(true, info.isOn)
        assertEquals("rock", info.pattern)
        assertEquals(listOf("neon"), info.supportPatterns)
        // 0x40 has no element index and is left out; [9, 1, 8, 10] becomes [1, 8, 9, 10].
        assertEquals(listOf(1, 8, 9, 10), info.elements!!.map { it.getId() })
        assertEquals(listOf(false, true, true, false), info.elements!!.map { it.isOn })
    }

    @Test
    fun lightInfoKeepsOrderWhenFirstIsNotGroup51() {
        val info = with(BeanMap.instance) {
            // Here 0x38 comes first, so ids 1, 9, 8 and 10 keep their code order.
            settings(0x38 to EnumLightSwitch.ON, 0x33 to EnumLightSwitch.ON, 0x39 to EnumLightSwitch.ON,
                0x44 to EnumLightSwitch.ON).toJsLightInfo()
        }
        assertEquals(listOf(1, 9, 8, 10), info.elements!!.map { it.getId() })
    }
}
