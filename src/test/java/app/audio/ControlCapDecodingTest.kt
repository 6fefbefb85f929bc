package app.audio

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The media-source capability that the full player reads: its loop/shuffle/next_track keys decide
 * the repeat, mode and next buttons; a missing key stays null so the page's per-source default runs.
 */
class ControlCapDecodingTest {

    @Test
    fun capabilityKeysFeedThePlayerButtons() {
        val cap = Gson().fromJson("""{"loop":false,"shuffle":true,"next_track":true}""", ControlCap::class.java)
        assertEquals(false, cap.repeatSupported())
        assertEquals(true, cap.modeSupported())
        assertEquals(true, cap.nextTrack)
    }

    @Test
    fun missingKeysLeaveTheDefaultToThePage() {
        val cap = Gson().fromJson("""{"media_source":"bt"}""", ControlCap::class.java)
        assertNull(cap.repeatSupported())
        assertNull(cap.modeSupported())
        assertEquals("bt", cap.mediaSource)
    }
}
