/*
 * Animator listener that, when a fade-out ends, removes the faded view from the page's root layout
 * if one exists and then adds the opt-in view. The removal comes first because
 * showEnableServiceView adds to the root without clearing it.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calibration

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

internal class RemoveViewThenLaterSetupListener(private val page: ChromecastCalibrationPage,
                                                private val view: View?) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        val root: ViewGroup? = page.rootLayout
        if (root != null) {
            root.removeView(view)
        }
        page.showEnableServiceView()
    }
}
