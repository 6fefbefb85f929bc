/*
 * Implements the calibration listener so that cancelling the calibration guide only writes an info
 * log under the products list tag.
 */
package com.quavorio.product.list

import com.quavorio.product.list.MyProductsFragment.Companion.TAG

import com.quavorio.calibration.CalibrationActionListener
import com.quavorio.log.DebugLog

internal class CalibrationGuideCallback : CalibrationActionListener {
    override fun onCancel() {
        DebugLog.info(TAG, "CalibrationGuideDialog.onLaterBtnClick() >>> check OOBE again")
    }
}
