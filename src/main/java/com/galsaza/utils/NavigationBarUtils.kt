/*
 * Sets the window's navigation bar color from a resource and chooses whether the status and
 * navigation bar icons use the light appearance. setNavigationBarColor applies the color and then
 * calls applyNavigationBarStyle. That method branches on a fixed flavor string; because the string
 * is "acme", both light-appearance flags end up false, which draws light icons meant for dark
 * bars.
 */
package com.galsaza.utils

import android.annotation.SuppressLint
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import app.ids.StringIds
import androidx.core.content.ContextCompat
import logging.AppLogger

object NavigationBarUtils {

    private val TAG = NavigationBarUtils::class.java.simpleName

    fun applyNavigationBarStyle(context: FragmentActivity?) {
        // A null activity is ignored and nothing is changed.
        context ?: return

        val windowInsetsController =
            WindowCompat.getInsetsController(
                context.window,
                context.window.decorView
            )

        AppLogger.info(TAG, "setNavigationBarColor BuildConfig flavor: acme")

        // The build flavor is fixed at compile time
        when ("acme") {
            "globex" -> {
                windowInsetsController.isAppearanceLightStatusBars = true

                windowInsetsController.isAppearanceLightNavigationBars = true

            }
            "acme" -> {
                windowInsetsController.isAppearanceLightStatusBars = false

                windowInsetsController.isAppearanceLightNavigationBars = false
            }
            else -> {
                windowInsetsController.isAppearanceLightStatusBars = false

                windowInsetsController.isAppearanceLightNavigationBars = false
            }
        }
    }

    @SuppressLint("ResourceType")
    fun setNavigationBarColor(activity: FragmentActivity) {

        // If the window is null the color is skipped, but the icon style below still runs.
        activity.window?.navigationBarColor = ContextCompat.getColor(activity, StringIds.navigationBarColor)

        applyNavigationBarStyle(activity)
    }

}
