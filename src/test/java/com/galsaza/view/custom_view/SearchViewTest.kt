/*
 * Builds a bare SearchView on the plain Application and checks that one Enter press, sent as a
 * down and an up key event, reaches the search listener exactly once with the typed text.
 */
package com.galsaza.view.custom_view

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The search box of the search history's page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the view alone: not the app's start
class SearchViewTest {
    @Test
    fun onePressOfEnterSearchesOnce() {
        val view = SearchView(RuntimeEnvironment.getApplication())
        val searches = mutableListOf<String>()
        view.setSearchListener { searches.add(it) }
        view.editText.setText("jazz")
        // Both halves of the key press are sent, so a listener that answered each event would
        // record two searches.
        view.editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        view.editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        assertEquals(listOf("jazz"), searches)
    }
}
