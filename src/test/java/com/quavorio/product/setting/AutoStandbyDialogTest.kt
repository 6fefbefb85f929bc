/*
 * Drives the auto standby picker through its listener and reads its description table; each test
 * sets a fresh application instance first and clears it after.
 */
package com.quavorio.product.setting

import org.robolectric.RuntimeEnvironment
import com.galsaza.app.ZentaliaApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings' auto standby picker: a pick reports its seconds and label once; unknown seconds read as the last choice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AutoStandbyDialogTest {
    /**
     * Collects every onSelected report as seconds and label, so a duplicate report would show as a
     * second entry.
     */
    private val picks = mutableListOf<Pair<Int, String>>()

    @Before
    fun app() {
        ZentaliaApplication.instance = ZentaliaApplication().apply { appContext = RuntimeEnvironment.getApplication() }
    }

    @After
    fun clear() {
        ZentaliaApplication.instance = null
    }

    @Test
    fun aPickReportsItsSecondsOnceAndTheCurrentRowNothing() {
        val dialog = AutoStandbyDialog(RuntimeEnvironment.getApplication(), object : StandbyPickListener {
            override fun onSelected(value: Int, text: String) { picks += value to text }
            override fun onCancel() {}
        })
        // The rows hold 0, 14400, 7200, 3600 and 600 seconds, so row 4 is 600; row 1 (14400)
        // reports once, its repeat and row 9 report nothing, and row 1 stays selected.
        dialog.selectIndex(4) // the starting row (10 minutes): no report
        dialog.selectIndex(1)
        dialog.selectIndex(1)
        dialog.selectIndex(9) // no such row
        assertEquals(listOf(14400 to AutoStandbyDialog.getDescriptionForSeconds(14400)), picks)
        assertEquals(1, dialog.getSelectedIndex().value)
    }

    @Test
    fun secondsWithNoChoiceReadAsTheLastChoice() {
        // 1234 matches no row's seconds, so it reads as the 600-second label.
        assertEquals(AutoStandbyDialog.getDescriptionForSeconds(600), AutoStandbyDialog.getDescriptionForSeconds(1234))
        assertEquals(listOf(0, 14400, 7200, 3600, 600), AutoStandbyDialog.items.map { it.secs })
    }
}
