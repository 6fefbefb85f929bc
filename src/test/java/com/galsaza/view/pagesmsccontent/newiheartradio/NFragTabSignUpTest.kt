/*
 * Tests the sign-up page's input checks, `isValidBirthYear` and `isValidPassword`, at their
 * accepted bounds and just outside them.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/** The radio service's sign-up page: what it lets through before it creates the account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the page's rules alone: not the app's start
class NFragTabSignUpTest {

    /**
     * The fragment is only constructed, never attached; only its validation methods are called.
     */
    private val page = NFragTabSignUp()

    @Test
    fun aBirthYearIsOneToAHundredYearsBackAndPlainDigits() {
        // The bounds are taken from the current year, so in year Y the years Y-1 and Y-100 pass
        // while Y and Y-101 fail.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertTrue(page.isValidBirthYear((year - 1).toString()))
        assertTrue(page.isValidBirthYear((year - 100).toString()))
        assertFalse(page.isValidBirthYear(year.toString()))
        assertFalse(page.isValidBirthYear((year - 101).toString()))
        // A leading space or a non-digit fails even when the number itself would be in range.
        assertFalse(page.isValidBirthYear(" 1990"))
        assertFalse(page.isValidBirthYear("19x0"))
    }

    @Test
    fun aPasswordHasFourToThirtyTwoCharacters() {
        // Checks both edges: 3 and 33 characters are rejected, while 4 and 32 are accepted.
        assertFalse(page.isValidPassword("abc"))
        assertTrue(page.isValidPassword("abcd"))
        assertTrue(page.isValidPassword("a".repeat(32)))
        assertFalse(page.isValidPassword("a".repeat(33)))
    }
}
