package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupInfo
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The Bravonix assistant page's broadcaster: a V5 speaker's group-info and subgroup-info replies,
 * as the page gets them (JSBravonixBroadcaster).
 */
class BravonixBroadcasterMapperTest {

    /** A group-info reply: address type, six address bytes, flags, then the name. */
    private fun groupInfo(flags: Int) = V5BravonixAssistantGroupInfo.fromPayload(
        byteArrayOf(0, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, flags.toByte()) + "Stage".toByteArray()
    )

    @Test
    fun groupInfoWithoutSubgroupsGivesOneSubgroupPerQualityFlag() {
        // encrypted | standard | high
        val broadcaster = groupInfo(0x07).toBroadcaster()
        assertEquals("11:22:33:44:55:66", broadcaster.id)
        assertEquals("Stage", broadcaster.name)
        assertEquals(true, broadcaster.needAuth)
        assertEquals(0, broadcaster.role)
        // standard (id 1, quality 1) comes before high (id 0, quality 0); none is active
        assertEquals(listOf(1, 0), broadcaster.subGroups?.map { it.id })
        assertEquals(listOf(1, 0), broadcaster.subGroups?.map { it.audioQuality })
        assertEquals(listOf(false, false), broadcaster.subGroups?.map { it.isActive })

        // high only, not encrypted
        val high = groupInfo(0x04).toBroadcaster()
        assertEquals(false, high.needAuth)
        assertEquals(listOf(0), high.subGroups?.map { it.id })
    }

    @Test
    fun reportedSubgroupsReplaceTheFlagsAndTakeTheirQualityFromTheSampleRate() {
        // subgroup 2 at 32 kbps (standard), subgroup 5 at 48 kbps (high)
        val items = V5BravonixAssistantSubgroupInfo.parseItems(byteArrayOf(2, 0, 32, 5, 0, 48))
        val broadcaster = groupInfo(0x07).toBroadcasterWithSubgroups(items, mapOf(5 to "Main"))
        assertEquals(listOf(2, 5), broadcaster.subGroups?.map { it.id })
        assertEquals(listOf(1, 0), broadcaster.subGroups?.map { it.audioQuality })
        assertEquals(listOf("", "Main"), broadcaster.subGroups?.map { it.name })
    }
}
