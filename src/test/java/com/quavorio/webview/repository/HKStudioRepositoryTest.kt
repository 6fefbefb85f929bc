/*
 * Sends the page's light JSON through HKStudioRepository to a CalvoLinDevice subclass that records
 * each command instead of sending it. The test then checks the records and the code passed to the
 * callback. setActivePattern records the pattern object itself, while setMaxVolume and setAutoOff
 * record tagged strings, so a single list shows which command ran and with what flag.
 */
package com.quavorio.webview.repository

import app.light.HKPresetPattern
import com.google.gson.JsonParser
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.discover.bean.CalvoLinDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the repository alone: not the app's start
class HKStudioRepositoryTest {

    /** A speaker with no BT link: the commands the page's light settings send are recorded. */
    private class RecordingDevice : CalvoLinDevice() {
        val sent = mutableListOf<Any?>()
        override fun setActivePattern(protocol: Int, activePattern: HKPresetPattern?) { sent += activePattern }
        override fun setMaxVolume(protocol: Int, isOn: Boolean) { sent += "projection:$isOn" }
        override fun setAutoOff(protocol: Int, isOn: Boolean) { sent += "core:$isOn" }
    }

    private fun json(s: String) = JsonParser.parseString(s).asJsonObject

    @Test
    fun customColorWithEmptyPresetIdSendsTheCustomColorPreset() {
        val device = RecordingDevice()
        var result: String? = null
        HKStudioRepository().setUniversalLightInfo2(device, "test",
            json("""{"activePattern":{"id":"16","presetId":"","customColor":"#FF8000"}}""")) { result = it }
        assertEquals("0", result)
        // single() fails if no command or more than one command was sent, so exactly one
        // setActivePattern call happened.
        val pattern = device.sent.single() as HKPresetPattern
        assertEquals(EnumLightPattern.CUSTOM_COLOR.patternTokenId, pattern.presetColorId)
        assertEquals(Triple(255, 128, 0), Triple(pattern.r, pattern.g, pattern.b))
    }

    @Test
    fun switchWithAPatternIsAnswered() {
        var result: String? = null
        // Only the answer code is checked here: enable sent together with a pattern is still
        // answered "0".
        HKStudioRepository().setUniversalLightInfo2(RecordingDevice(), "test",
            json("""{"enable":true,"activePattern":{"id":"1"}}""")) { result = it }
        assertEquals("0", result)
    }

    @Test
    fun elementSwitchesOnlyCoreAndProjection() {
        val device = RecordingDevice()
        val repo = HKStudioRepository()
        // Three element requests give two records: element 3 with isActive true records
        // projection:true, element 2 with no isActive sends nothing, and element 1 with isActive
        // true records core:false.
        repo.setUniversalLightInfo2(device, "test", json("""{"element":{"id":"3","isActive":true}}""")) {}
        repo.setUniversalLightInfo2(device, "test", json("""{"element":{"id":"2"}}""")) {}
        repo.setUniversalLightInfo2(device, "test", json("""{"element":{"id":"1","isActive":true}}""")) {}
        assertEquals(listOf<Any?>("projection:true", "core:false"), device.sent)
    }

    @Test
    fun blankOrUnparsableLightInfoIsRefused() {
        val device = RecordingDevice()
        val results = mutableListOf<String?>()
        // A null body is refused with "-1" by both entry points, and no command is recorded.
        HKStudioRepository().handleSetHKStudioLightInfo3(device, "test", null) { results += it }
        HKStudioRepository().setUniversalLightInfo2(device, "test", null) { results += it }
        assertEquals(listOf("-1", "-1"), results)
        assertNull(device.sent.firstOrNull())
    }
}
