/*
 * Builds PartyBandDebugActivity with a uuid extra under Robolectric and checks that it is
 * finishing once the main looper has run its queued tasks.
 */
package com.quavorio.partyband.debug

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The band debug page opened for no band device ends at once, without asking anything. */
@RunWith(RobolectricTestRunner::class)
class PartyBandDebugActivityTest {
    @Test
    fun withNoBandDeviceThePageEnds() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PartyBandDebugActivity::class.java).putExtra("uuid", "00:00:00:00:00:00")
        val page = Robolectric.buildActivity(PartyBandDebugActivity::class.java, intent).create().get()
        // The finish may be posted to the main looper rather than done inside create(), so queued
        // tasks run before isFinishing is read.
        ShadowLooper.idleMainLooper()
        assertTrue(page.isFinishing)
    }
}
