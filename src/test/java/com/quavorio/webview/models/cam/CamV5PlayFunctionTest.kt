package com.quavorio.webview.models.cam

import com.google.gson.JsonObject
import com.quavorio.discover.bean.CamV5DeviceInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/**
 * The Cam V5 page's play buttons: play/pause flips the page's playing state and is answered "0";
 * a function the page does not know is refused with "-1" and changes nothing.
 */
@RunWith(RobolectricTestRunner::class)
class CamV5PlayFunctionTest {
    private val model = CamV5HybridViewModel(CamV5DeviceInfo(null, null), WeakReference(null), null)

    private fun press(function: String): String = runBlocking {
        var code = ""
        handlePlayFunctionTask(JsonObject().apply { addProperty("function", function) }, model) { c, _, _ -> code = c }
        code
    }

    @Test
    fun playOrPauseFlipsThePlayingState() {
        assertFalse(model.bassBoostState.playInfoState.isPlaying)
        assertEquals("0", press("playOrPause"))
        assertTrue(model.bassBoostState.playInfoState.isPlaying)
        assertEquals("0", press("playOrPause"))
        assertFalse(model.bassBoostState.playInfoState.isPlaying)
    }

    @Test
    fun unknownFunctionIsRefused() {
        assertEquals("-1", press("shuffle"))
        assertFalse(model.bassBoostState.playInfoState.isPlaying)
        // next and previous leave the cached playing state alone
        assertEquals("0", press("next"))
        assertFalse(model.bassBoostState.playInfoState.isPlaying)
    }
}
