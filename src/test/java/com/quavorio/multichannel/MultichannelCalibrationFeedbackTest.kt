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
 * (23 success → rename page, 24 failed → fail dialog, 25 timeout → retry dialog, twice → fail).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // one view model's state: not the app's start
class MultichannelCalibrationFeedbackTest {

    private val vm = MultichannelViewModel()
    // status hands out a new distinct LiveData on each read: hold one, as the activity does.
    private val status: LiveData<EnumMultichannelStatus> = vm.status.also { it.observeForever { } }

    private fun statusAfter(code: String): EnumMultichannelStatus? {
        vm.setConnecting(false) // setStatus publishes once per round
        vm.applyCalibrationFeedback(EnumCalibrationFeedback.fromValue(code))
        shadowOf(Looper.getMainLooper()).idle()
        return status.value
    }

    @Test
    fun feedbackCodesSetTheStatus() {
        assertEquals(EnumMultichannelStatus.CALIBRATION_SUCCESS, statusAfter("23"))
        assertEquals(EnumMultichannelStatus.CALIBRATION_FAIL, statusAfter("24"))
    }

    @Test
    fun aSecondTimeoutFailsTheCalibration() {
        assertEquals(EnumMultichannelStatus.CALIBRATION_NEGATIVE, statusAfter("25"))
        assertEquals(EnumMultichannelStatus.CALIBRATION_FAIL, statusAfter("25"))
    }

    @Test
    fun anUnknownCodeLeavesTheStatus() {
        assertNull(statusAfter("99"))
    }
}
