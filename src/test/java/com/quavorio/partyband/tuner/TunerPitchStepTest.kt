package com.quavorio.partyband.tuner

import com.quavorio.v5protocol.bean.devinfofeat.V5TunerTempo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tuner's pitch dialog: it opens on the speaker's value, steps in tenths of a hertz within
 * 420.0–460.0 Hz (a step past either end is dropped), marks any value but 440.0 Hz as changed, and
 * reset goes back to 440.0 Hz.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TunerPitchStepTest {
    @Test
    fun stepsStayInRangeAndResetGoesBackTo440() {
        val vm = TunerViewModel2()
        vm.initValue = V5TunerTempo(4599)
        vm.showInitValue()
        assertEquals("459.9Hz", vm.valueState.value!!.valueString)
        assertTrue(vm.valueState.value!!.isChanged)

        vm.stepUp()
        vm.stepUp()
        assertEquals(4600, vm.valueState.value!!.value.hzInt)

        vm.resetToDefault()
        assertEquals("440.0Hz", vm.valueState.value!!.valueString)
        assertFalse(vm.valueState.value!!.isChanged)

        vm.updateTargetValue(4199)
        vm.stepDown()
        assertEquals(4399, vm.valueState.value!!.value.hzInt)
        assertTrue(vm.valueState.value!!.isChanged)
    }
}
