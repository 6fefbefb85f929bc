/*
 * Checks how V5DevAnalyticsId.find picks a record from a group and id, and how Home BT records
 * decode their little-endian value bytes.
 */
package com.quavorio.v5protocol.bean.analytics

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A Home BT speaker's analytics records: the id lookup, the value bytes and the cloud keys. */
@RunWith(RobolectricTestRunner::class)
class V5HomeBTAnalyticsTest {

    @Test
    fun homeBtRecordDecodesLittleEndianUnderTheFeatureName() {
        assertEquals(V5DevAnalyticsId.HomeBTPlaytimeOfBTMusic, V5DevAnalyticsId.find(0x01, 0x01, null))
        // 0x2C, 0x01 read low byte first is 0x012C, which is 300.
        val value = V5HomeBTPlaytimeOfBTMusic.fromValueBytes(byteArrayOf(0x2C, 0x01, 0, 0))
        assertEquals(listOf("playback_bt_duration" to 300u), value.cloudKVs)
        assertEquals(2u, V5HomeBTOOBEOfSetupType.fromValueBytes(byteArrayOf(2, 0, 0, 0)).setupType)
    }

    @Test
    fun sharedIdsResolveToTheRecordListedFirst() {
        // Group 0x05, id 0x01 is shared, and find returns TimesOfDutPowerOn because it is listed
        // earlier.
        assertEquals(V5DevAnalyticsId.TimesOfDutPowerOn, V5DevAnalyticsId.find(0x05, 0x01, null))
        assertEquals(V5DevAnalyticsId.HomeBTLightingOfDynamicLevelLowDuration, V5DevAnalyticsId.find(0x06, 0x0A, null))
    }
}
