/*
 * Checks the plain rules of `EnumAbnormalIssue` and `EnumCalibrationFeedback` directly, with no
 * page or speaker involved.
 */
package com.quavorio.calibration

import com.quavorio.command.one.bean.EnumCalibrationFeedback
import com.quavorio.command.one.bean.EnumCalibrationFeedback.Companion.fail
import com.quavorio.command.one.bean.EnumCalibrationFeedback.Companion.negative
import com.quavorio.command.one.bean.EnumCalibrationFeedback.Companion.success
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules the calibration screens rest on: which error codes the abnormal banner shows
 * (CalibrationViewModel keeps environment issues, CalibrationDemoFragment maps them with fromId)
 * and how the sound-tuning page reads a group calibration feedback.
 */
class CalibrationIssueRulesTest {

    @Test
    fun onlyEnvironmentIssuesReachTheBanner() {
        val codes = listOf(1, 2, 3, 4, 5, 6, 7, 8, 99)
        // Codes 1 through 8 and 99 pass through the filter and then `fromId`. Exactly `ENV_NOISE`,
        // `WALL_TOO_CLOSE` and `OTHER_ISSUE` survive, in that order; each other code either fails
        // the filter or maps to null.
        val shown = codes.filter { EnumAbnormalIssue.isEnvironmentIssue(it) }.mapNotNull { EnumAbnormalIssue.fromId(it) }
        assertEquals(listOf(EnumAbnormalIssue.ENV_NOISE, EnumAbnormalIssue.WALL_TOO_CLOSE, EnumAbnormalIssue.OTHER_ISSUE), shown)
        // `fromId` returns null for `MIC_BLOCK`'s id, so a blocked mic cannot reach the banner
        // through this mapping.
        assertNull(EnumAbnormalIssue.fromId(EnumAbnormalIssue.MIC_BLOCK.id))
        // A docked issue counts as fatal, while may-swap does not.
        assertTrue(EnumAbnormalIssue.isFatalSodIssue(EnumAbnormalIssue.SOD_DOCKED.id))
        assertFalse(EnumAbnormalIssue.isFatalSodIssue(EnumAbnormalIssue.SOD_MAY_SWAP.id))
    }

    @Test
    fun groupFeedbackCodesSplitIntoSuccessFailAndTimeout() {
        // `fromValue` takes the code as text, and `!!` fails the test if 23, 24 or 25 is unknown.
        val success = EnumCalibrationFeedback.fromValue("23")!!
        val failed = EnumCalibrationFeedback.fromValue("24")!!
        val timeout = EnumCalibrationFeedback.fromValue("25")!!
        // Code 23 is success only, 24 is fail but not negative, and 25 (timeout) is negative but
        // not fail.
        assertTrue(success.success() && !success.fail() && !success.negative())
        assertTrue(failed.fail() && !failed.negative())
        assertTrue(timeout.negative() && !timeout.fail())
        // Matching is on the exact text, so "023" does not match "23".
        assertNull(EnumCalibrationFeedback.fromValue("023"))
    }
}
