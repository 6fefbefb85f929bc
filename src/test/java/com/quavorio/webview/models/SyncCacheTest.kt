package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicBattery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The portable V5 page's mic cache: a new mic count clears the per-mic volumes and batteries, and
 * keeps the mics' generations only when told to (the latest generation is 6); a new device drops
 * the values but keeps the link.
 */
class SyncCacheTest {

    private fun filled() = SyncCache().apply {
        connected = true
        firstValue = 3
        micVersions[1] = 80
        genVersions[1] = 6
        batteries[1] = V5JaldeTraMicBattery(0, false, 50, false)
    }

    @Test
    fun clearCaches_keepsGenerationsOnlyWhenAsked() {
        val keep = filled().apply { clearCaches(false) }
        assertTrue(keep.micVersions.isEmpty() && keep.batteries.isEmpty())
        assertEquals(6, keep.genVersions[1])

        val drop = filled().apply { clearCaches() }
        assertTrue(drop.genVersions.isEmpty())
    }

    @Test
    fun resetForNewDevice_keepsLink_resetAllDropsIt() {
        val next = filled().apply { resetForNewDevice() }
        assertTrue(next.connected && next.resetPending)
        assertNull(next.firstValue)
        assertTrue(next.genVersions.isEmpty())

        val all = filled().apply { resetAll() }
        assertFalse(all.connected || all.resetPending)
    }
}
