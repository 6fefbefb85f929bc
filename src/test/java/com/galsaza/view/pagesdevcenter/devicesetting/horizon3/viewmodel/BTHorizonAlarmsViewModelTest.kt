/*
 * Checks two rules of `BTHorizonAlarmsViewModel` on `AlarmInfo` and `RadioInfo` objects built by
 * hand: the minutes that `getLightTimeGap` counts between the light start and the alarm, and how
 * `assemblePresetStations` places stations into five slots.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules of the alarm screens: the light's lead time before an alarm, and the five preset slots. */
@RunWith(RobolectricTestRunner::class)
class BTHorizonAlarmsViewModelTest {

    /**
     * Builds an alarm at hour:minute:00 whose light start may be null.
     */
    private fun alarm(hour: Int, minute: Int, light: AlarmInfo.Timee?) = AlarmInfo.Alarm().apply {
        alarmTime = AlarmInfo.Timee(hour, minute, 0)
        lightStartAt = light
    }

    @Test
    fun lightTimeGapCountsMinutesBeforeTheAlarmAcrossMidnight() {
        assertEquals(30, BTHorizonAlarmsViewModel.getLightTimeGap(alarm(7, 0, AlarmInfo.Timee(6, 30, 0))))
        // From 23:50 the gap wraps past midnight to 00:10, giving 20 minutes rather than a
        // negative count.
        assertEquals(20, BTHorizonAlarmsViewModel.getLightTimeGap(alarm(0, 10, AlarmInfo.Timee(23, 50, 0))))
        assertEquals(0, BTHorizonAlarmsViewModel.getLightTimeGap(alarm(7, 0, null)))
        // A null light start and an alarm hour of 24 both yield 0.
        assertEquals(0, BTHorizonAlarmsViewModel.getLightTimeGap(alarm(24, 0, AlarmInfo.Timee(6, 0, 0))))
    }

    @Test
    fun presetStationsFillFiveSlotsByTheirIndex() {
        fun station(index: Int, preset: Boolean) = RadioInfo.Station().apply { stationIndex = index; isPreset = preset }
        val second = station(2, true)
        // Stations that are not presets (index 3) or whose index is out of range (6 and 0) are
        // left out. Index 2 lands in `slots[1]`, so indexes count from 1.
        val slots = BTHorizonAlarmsViewModel().assemblePresetStations(
            listOf(second, station(3, false), station(6, true), station(0, true))
        )
        assertEquals(5, slots.size)
        assertEquals(second, slots[1].station)
        assertNull(slots[0].station)
        assertNull(slots[2].station)
        // Null input still gives five empty slots.
        assertEquals(5, BTHorizonAlarmsViewModel().assemblePresetStations(null).size)
    }
}
