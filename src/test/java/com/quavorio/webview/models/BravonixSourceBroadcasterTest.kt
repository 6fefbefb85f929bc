/*
 * Checks the two conversions to the page's broadcaster model. A portable's AssistantSource and a
 * CalvoLin speaker's BravonixBroadcastDescriptor each become a broadcaster through
 * toJsBroadcaster, and the address is kept as id. Each case builds a source with the Connected or
 * None role value, then reads back the subgroups' names, active flags, audio quality and ids.
 */
package com.quavorio.webview.models

import bravonix.BravonixBroadcastDescriptor
import bravonix.BravonixSubGroupInfo
import bravonix.assistant.AssistantSource
import bravonix.assistant.AssistantSubGroup
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantRole
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The broadcast sources that a portable or a CalvoLin speaker reports, as the Bravonix assistant
 * page gets them: only the source that the speaker is connected to shows an active subgroup.
 */
class BravonixSourceBroadcasterTest {

    @Test
    fun portableSourceShowsActiveSubgroupsOnlyWhileConnectedAndNamesUnnamedOnes() {
        // The first subgroup has a null name. The connected case expects it to take the source's
        // name "Party", while "Low" keeps its own name.
        val groups = listOf(AssistantSubGroup(0, null, true, true, 0), AssistantSubGroup(1, "Low", true, true, 1))
        val connected = AssistantSource("AA:BB", "Party", EnumBravonixAssistantRole.Connected.value, true, null, groups)
            .toJsBroadcaster()
        assertEquals("AA:BB", connected.id)
        assertEquals(true, connected.needAuth)
        assertEquals(listOf("Party", "Low"), connected.subGroups?.map { it.name })
        assertEquals(listOf(true, true), connected.subGroups?.map { it.isActive })
        assertEquals(listOf(0, 1), connected.subGroups?.map { it.audioQuality })

        // These are the same subgroups, but with role None and false where the connected case had
        // true. Both subgroups' own active flags are true, yet both are expected to come out
        // inactive.
        val nearby = AssistantSource("AA:BB", "Party", EnumBravonixAssistantRole.None.value, false, null, groups)
            .toJsBroadcaster()
        assertEquals(listOf(false, false), nearby.subGroups?.map { it.isActive })
    }

    @Test
    fun calvoLinSourceKeepsAbsentSubgroupsAbsent() {
        val source = BravonixBroadcastDescriptor("Stage", "CC:DD", EnumBravonixAssistantRole.Connected.value, false, null,
            listOf(BravonixSubGroupInfo(2, "Main", true, true, 1)))
        val broadcaster = source.toJsBroadcaster()
        assertEquals("CC:DD", broadcaster.id)
        assertEquals("Stage", broadcaster.name)
        assertEquals(listOf(2), broadcaster.subGroups?.map { it.id })
        assertEquals(listOf(true), broadcaster.subGroups?.map { it.isActive })
        // Copying with null subgroups checks that a missing list stays null rather than becoming
        // an empty list.
        assertEquals(null, source.copy(subGroups = null).toJsBroadcaster().subGroups)
    }
}
