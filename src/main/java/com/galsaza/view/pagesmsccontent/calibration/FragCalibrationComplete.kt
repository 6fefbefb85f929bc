/*
 * Shows the result of a calibration measurement: either a success screen with the measured latency
 * or a failure screen with troubleshooting steps. The caller must call setSuccess and setDelay
 * before the view is created, because initView reads both when it picks the texts, icon and button
 * visibility. onCreateView runs initView, then bindSlots, then initUtils, so the buttons are
 * looked up before listeners and tinting are applied to them. The primary button finishes the
 * activity on success, or adds a new tips page so the user can retry.
 */
package com.galsaza.view.pagesmsccontent.calibration

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesmsccontent.PageNavigator
import app.config2.ThemeColors
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.res.DrawableIds
import app.util.DrawableTextUtils
import logging.AppLogger

/**
 * Calibration 完成页
 *
 */
class FragCalibrationComplete : Fragment() {

    /**
     * Inflated once and kept for later onCreateView calls, so a recreated view reuses the same
     * hierarchy.
     */
    private var root: View? = null

    private var statusIcon: ImageView? = null
    private var descView: TextView? = null
    private var descSubView: TextView? = null
    private var loadingStatusView: TextView? = null
    private var retryButton: TextView? = null
    private var laterButton: TextView? = null

    /**
     * If the setters are never called, the page shows a success result with a 100 ms delay.
     */
    private var isSuccess: Boolean = true
    private var delay: Int = 100

    fun setDelay(d: Int) {
        delay = d
    }

    fun setSuccess(b: Boolean) {
        isSuccess = b
    }

    /**
     * Tints the copy returned by mutateCopy rather than the shared resource drawable, using normal
     * and pressed colours; only the retry button receives it.
     */
    fun applyTheme() {
        val d = ZentaliaApplication.appResources.getDrawable(DrawableRes.btn_background)
        var drawable = DrawableTextUtils.mutateCopy(d)
        drawable = DrawableTextUtils.tintWithColorList(
            drawable,
            DrawableTextUtils.createPressedColorList(ThemeColors.btnNormalColor, ThemeColors.btnPressedColor)
        )
        retryButton?.background = drawable
        retryButton?.setTextColor(ThemeColors.btnTextColor)
    }

    fun bindSlots() {
        retryButton?.setOnClickListener(this::onActionClick)
        laterButton?.setOnClickListener(this::onLaterClick)
    }

    fun initUtils() {
        applyTheme()
    }

    fun initView() {
        statusIcon = root?.findViewById(ResourceIds.calibration_icon)
        descView = root?.findViewById(ResourceIds.calibration_desc)
        descSubView = root?.findViewById(ResourceIds.calibration_sub_desc)
        loadingStatusView = root?.findViewById(ResourceIds.calibration_title)
        laterButton = root?.findViewById(ResourceIds.btn_cancel)
        retryButton = root?.findViewById(ResourceIds.btn_next)

        if (isSuccess) {
            statusIcon?.setImageResource(DrawableIds.icon_calibration_success)

            // Example: a delay of 120 gives " Audio path latency: 120 ms".
            descView?.text = String.format(" Audio path latency: %d ms", delay)
            loadingStatusView?.setText("Measurement is completed successfully!")
            descSubView?.setText(
                Html.fromHtml(
                    String.format(
                        "If you want to adjust the latency manually, please go to %s.",
                        "<b>Device->Settings->Sync Audio</b>"
                    )
                )
            )

            retryButton?.setText("Done")
            // INVISIBLE hides the Later button but keeps its layout space, so the Done button
            // stays in place.
            laterButton?.setVisibility(View.INVISIBLE)
        } else {
            loadingStatusView?.setText("Measurement Failed")
            descView?.setText(
                Html.fromHtml(
                    "1. Ensure Sonora Link is connected with your audio system through AUX OUT (not AUX IN) or SPDIF.<br><br>" +

                            "2. Ensure your speaker is loud.<br><br>" +

                            "3. Or you could press Later button below, go to %s  to adjust the audio latency manually.".format(
                                "<b>Device->Settings->Sync Audio</b>"
                            )
                )
            )
            // GONE removes the sub description from the layout, because the numbered steps above
            // replace it.
            descSubView?.setVisibility(View.GONE)

            statusIcon?.setImageResource(DrawableRes.icon_calibration_failed)
            retryButton?.setText("Retry")

            laterButton?.setVisibility(View.VISIBLE)
            laterButton?.setText("Later")
        }
    }

    /**
     * The same button reads Done on success and Retry on failure; on failure it adds a fresh
     * FragCalibrationTips page instead of going back.
     */
    private fun onActionClick(v: View) {
        if (isSuccess) {
            activity?.finish()
        } else {
            PageNavigator.addFragment(activity, ResourceIds.fragment_container, FragCalibrationTips(), false)
        }
    }

    private fun onLaterClick(v: View) {
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (root == null) {
            // Inflated without a parent, so layout parameters from the container are not applied
            // to the root.
            root = inflater.inflate(ResourceIds2.frag_calibration_complete, null)
            AppLogger.d("UI", "page=" + this.javaClass.simpleName + ":onCreate")
        }
        // Runs on every view creation, even when root is reused, so the current isSuccess and
        // delay values are applied again.
        initView()
        bindSlots()
        initUtils()
        return root
    }
}
