/*
 * Shared dialog base for calibration pages; it only passes hideDialog through to BaseDialog
 * unchanged.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calibration

import androidx.fragment.app.FragmentActivity
import ui.BaseDialog

open class CalibrationBasePage(context: FragmentActivity) : BaseDialog(context) {

    override fun hideDialog() {
        super.hideDialog()
    }
}
