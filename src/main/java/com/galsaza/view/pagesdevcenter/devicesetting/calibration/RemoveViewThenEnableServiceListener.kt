/*
 * Animator listener that, when a fade-out ends, detaches the faded view from the page's root
 * layout and then moves the page to its service-ready view.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calibration

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

internal class RemoveViewThenEnableServiceListener(
    private val page: ChromecastCalibrationPage,
    private val view: View?
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        val root: ViewGroup? = page.rootLayout
        root?.removeView(view)
        page.showServiceView()
    }
}
