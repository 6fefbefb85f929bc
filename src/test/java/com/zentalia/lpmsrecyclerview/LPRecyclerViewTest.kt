package com.zentalia.lpmsrecyclerview

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The music pages' list: a refresh asks the page for a fresh list only while pull refresh is on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the list alone: not the app's start
class LPRecyclerViewTest {

    @Test
    fun refreshReachesThePageOnlyWhilePullRefreshIsOn() {
        val list = LPRecyclerView(RuntimeEnvironment.getApplication())
        var refreshes = 0
        list.setOnRefreshListener { refreshes++ }

        list.refresh()
        assertEquals(1, refreshes)

        list.setPullRefreshEnabled(false)
        list.refresh()
        assertEquals(1, refreshes)
    }
}
