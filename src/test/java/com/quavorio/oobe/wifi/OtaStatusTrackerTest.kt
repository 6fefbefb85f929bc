package com.quavorio.oobe.wifi

import com.quavorio.command.one.bean.EnumOtaStatus
import kotlinx.coroutines.Job
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Firmware update (the first OTA of the set-up and the OTA screen): the rule that restarts the
 * stall timeout only when the speaker's OTA state moves on.
 */
class OtaStatusTrackerTest {

    @Test
    fun burningStartAndSuccessCountAsOneState() {
        val tracker = OtaStatusTracker(Job(), EnumOtaStatus.BURNING_START, null)
        assertFalse(tracker.hasStatusChanged(EnumOtaStatus.BURNING_SUCCESS, null))
        assertTrue(tracker.hasStatusChanged(EnumOtaStatus.FAIL, null))
    }

    @Test
    fun downloadingComparesProgressOnly() {
        val tracker = OtaStatusTracker(Job(), EnumOtaStatus.DOWNLOADING, 40)
        assertFalse(tracker.hasStatusChanged(EnumOtaStatus.DOWNLOADING, 40))
        assertTrue(tracker.hasStatusChanged(EnumOtaStatus.DOWNLOADING, 41))
    }

    @Test
    fun cancelStopsTheTimeoutJob() {
        val job = Job()
        OtaStatusTracker(job, EnumOtaStatus.CHECKING, null).cancel()
        assertTrue(job.isCancelled)
    }
}
