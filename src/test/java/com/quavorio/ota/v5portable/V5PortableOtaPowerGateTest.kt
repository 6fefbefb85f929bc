package com.quavorio.ota.v5portable

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The V5 portable OTA screen opens behind its power gate: a speaker it cannot find counts as one
 * without power, so the screen shows the low-power state and no update can start.
 */
@RunWith(RobolectricTestRunner::class)
class V5PortableOtaPowerGateTest {
    @Test
    fun anUnknownSpeakerOpensTheScreenInLowPower() {
        val model = V5PortableOtaViewModel(SavedStateHandle(mapOf("uuid" to "no-such-speaker")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(V5PortableOtaUiState.LowPower, model.getStateFlow().replayCache.last())
    }
}
