/*
 * Introduces the calibration flow with a start button and a close button. The start button adds
 * FragCalibrationTips to the activity's fragment container, and the close button finishes the
 * activity. onCreateView inflates the layout once, then looks up the buttons, attaches the
 * listeners and applies the themed background, in that order. The later steps act on the views
 * that initView finds, so they must run after it.
 */
package com.galsaza.view.pagesmsccontent.calibration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesmsccontent.PageNavigator
import app.config2.ThemeColors
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.util.DrawableTextUtils
import logging.AppLogger

/**
 * Calibration 说明页
 *
 */
class FragCalibrationDesc : Fragment() {
    private var root: View? = null

    private var calibrateButton: TextView? = null
    /**
     * Typed as a plain View, because only a click listener is set on it.
     */
    private var closeButton: View? = null

    private fun onTipsClick(v: View) {
        PageNavigator.addFragment(activity, ResourceIds.fragment_container, FragCalibrationTips(), false)
    }

    private fun onCloseClick(v: View) {
        activity?.finish()
    }

    fun applyTheme() {
        val d = ZentaliaApplication.appResources.getDrawable(DrawableRes.btn_background)
        var drawable = DrawableTextUtils.mutateCopy(d)
        drawable = DrawableTextUtils.tintWithColorList(
            drawable,
            DrawableTextUtils.createPressedColorList(ThemeColors.btnNormalColor, ThemeColors.btnPressedColor)
        )
        // Only the calibrate button gets the tinted background; the close button keeps its layout
        // styling.
        calibrateButton?.background = drawable
        calibrateButton?.setTextColor(ThemeColors.btnTextColor)
    }

    fun bindSlots() {
        closeButton?.setOnClickListener(this::onCloseClick)
        calibrateButton?.setOnClickListener(this::onTipsClick)
    }

    fun initUtils() {
        applyTheme()
    }

    fun initView() {
        calibrateButton = root?.findViewById(ResourceIds.btn_next)
        closeButton = root?.findViewById(ResourceIds.btn_cancel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (root == null) {
            root = inflater.inflate(ResourceIds2.frag_calibration_desc, null)
            AppLogger.d("UI", "page=" + this.javaClass.simpleName + ":onCreate")
        }
        initView()
        bindSlots()
        initUtils()
        return root
    }
}
