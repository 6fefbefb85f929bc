package com.quavorio.multichannel

import android.os.Looper
import androidx.lifecycle.LiveData
import com.quavorio.command.one.bean.EnumCalibrationFeedback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The multichannel calibration result: the group's calibration feedback code decides the screen
 * (23 success → rename page, 24 failed → fail dialog, 25 timeout → retry dialog).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one view model's state: not the app's start
class MultichannelCalibrationFeedbackTest {

    /** The status that one calibration feedback gives a new system's page (setStatus publishes once). */
    private fun statusAfter(code: String): EnumMultichannelStatus? {
        val vm = MultichannelViewModel()
        // status hands out a new distinct LiveData on each read: hold one, as the activity does.
        val status: LiveData<EnumMultichannelStatus> = vm.status.also { it.observeForever { } }
        vm.applyCalibrationFeedback(EnumCalibrationFeedback.fromValue(code))
        shadowOf(Looper.getMainLooper()).idle()
        return status.value
    }

    @Test
    fun feedbackCodesSetTheStatus() {
        assertEquals(EnumMultichannelStatus.CALIBRATION_SUCCESS, statusAfter("23"))
        assertEquals(EnumMultichannelStatus.CALIBRATION_FAIL, statusAfter("24"))
        assertEquals(EnumMultichannelStatus.CALIBRATION_NEGATIVE, statusAfter("25"))
    }

    @Test
    fun anUnknownCodeLeavesTheStatus() {
        assertNull(statusAfter("99"))
    }
}
