package com.galsaza.app

import org.junit.Assert.assertEquals
import org.junit.Test

/** The quote rule that the Wi-Fi code applies to the SSIDs that Android reports. */
class ZentaliaApplicationTest {

    @Test
    fun stripQuotesRemovesAtMostOneQuoteFromEachEnd() {
        assertEquals("", ZentaliaApplication.stripQuotes(null))
        assertEquals("home", ZentaliaApplication.stripQuotes("\"home\""))
        assertEquals("", ZentaliaApplication.stripQuotes("\""))
        assertEquals("\"home\"", ZentaliaApplication.stripQuotes("\"\"home\"\""))
        assertEquals("a\"b", ZentaliaApplication.stripQuotes("a\"b"))
    }
}
