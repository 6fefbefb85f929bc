/*
 * Checks how a kbps value maps to play quality and web index, and how a scanned group's info
 * becomes a broadcaster.
 */
package com.quavorio.webview.models.cam

import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupPlay
import org.junit.Assert.assertEquals
import org.junit.Test

class BravonixBroadcasterMappingTest {

    @Test
    fun qualityThresholdIs32KbpsForPlayCommandAndWebIndex() {
        // 32 gives STANDARD and index 1 while 33 gives HIGH and index 0, pinning the boundary.
        assertEquals(V5BravonixAssistantSubgroupPlay.Quality.STANDARD, toPlayQuality(32))
        assertEquals(V5BravonixAssistantSubgroupPlay.Quality.HIGH, toPlayQuality(33))
        assertEquals(1, toQualityIndex(32))
        assertEquals(0, toQualityIndex(33))
    }

    @Test
    fun broadcasterWithoutSubgroupInfoIsBuiltFromQualityFlags() {
        val info = V5BravonixAssistantGroupInfo(
            V5BravonixAssistantGroupInfo.AddressType.PUBLIC, "11:22:33:44:55:66", true, true, true, "Party"
        )
        // With no subgroup info, the quality flags alone yield two subgroups, indexed 1 then 0;
        // the id keeps the address as given.
        val broadcaster = info.toBroadcaster()
        assertEquals("11:22:33:44:55:66", broadcaster.id)
        assertEquals(true, broadcaster.needAuth)
        assertEquals(listOf(1, 0), broadcaster.subGroups?.map { it.audioQuality })
    }
}
