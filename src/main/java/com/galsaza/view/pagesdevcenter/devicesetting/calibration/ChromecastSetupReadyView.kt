/*
 * Shows a static "setup ready" page with a description, an image and a done button, built in two
 * steps. createView inflates the layout, and its result must then be passed to bindViews, which
 * styles each widget and wires the clicks. The listener from setListener is read only when a click
 * happens, so it can be set before or after binding. All three click handlers report null to that
 * listener.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calibration

import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.ViewTouchUtils
import androidx.core.content.ContextCompat
import logging.AppLogger
import app.ids.DrawableIds
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StringIds
import app.config2.ThemeColors
import app.util.DrawableTextUtils

/**
 * Chromecast setup ready page: description, ready image and a done button.
 */
class ChromecastSetupReadyView(private val activity: FragmentActivity) {

    /**
     * Every handler passes null, so the argument alone cannot tell the receiver which button was
     * pressed.
     */
    interface ReadyListener {
        // Called with null when the close, done or no-thanks button is clicked
        fun onResult(result: Any?)
    }

    /**
     * While this is null, clicks go nowhere, because each handler calls it through a safe call.
     */
    private var listener: ReadyListener? = null

    fun createView(): View? {
        AppLogger.d("UI", "page=${javaClass.simpleName}:onCreate")
        // With no parent given, the layout_* attributes on the layout's root are not applied.
        // Inflating from the application context gives the views the application theme rather than
        // the activity theme.
        return LayoutInflater.from(activity.applicationContext).inflate(
            ResourceIds2.chromecast_setup_ready,
            null
        )
    }

    fun setListener(listener: ReadyListener?) {
        this.listener = listener
    }

    /**
     * Every lookup is a safe call, so a null root or a missing id skips that widget without error.
     */
    fun bindViews(rootView: View?) {
        // Hide header
        rootView?.findViewById<View>(ResourceIds.clLogo)?.visibility = View.GONE

        // Close button, kept invisible
        rootView?.findViewById<ImageView>(ResourceIds.ivCancel)?.apply {
            visibility = View.INVISIBLE
            setOnClickListener { onCloseClicked(it) }
        }

        // Description text
        rootView?.findViewById<TextView>(ResourceIds.tvConfirmMsg2)?.apply {
            visibility = View.VISIBLE
            typeface = FontManager.getInstance().getTypeface(FontRes.default_font)
            text = DrawableTextUtils.getDisplayString("chromecast_setup_ready_desc")
            // getDimension already returns pixels, so the unit must be PX; the default SP unit
            // would scale the size a second time.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(DrawableIds.description_text_size)
            )
            setTextColor(
                ContextCompat.getColor(
                    ZentaliaApplication.instance,
                    StringIds.description_text_color
                )
            )
            // This makes link spans clickable, which matters only when getDisplayString returns
            // spanned text.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Ready image
        rootView?.findViewById<ImageView>(ResourceIds.ivIcon)?.apply {
            visibility = View.VISIBLE
            setImageDrawable(DrawableTextUtils.getDrawable("icon_chromecast_setup_ready"))
        }

        // Done button
        rootView?.findViewById<Button>(ResourceIds.btnConfirm)?.apply {
            text = DrawableTextUtils.getDisplayString("jbl_DONE")
            // The background uses the button colour normally and ThemeColors.pressedColor when
            // pressed; it is assigned below, after the font and size are set.
            val bg = DrawableTextUtils.createColoredDrawable(
                "btn_background_bg_s1",
                ZentaliaApplication.appResources.getColor(StringIds.button_color),
                ThemeColors.pressedColor
            )
            typeface = FontManager.getInstance().getTypeface(FontRes.default_font)
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(DrawableIds.button_text_size)
            )
            background = bg
            setOnClickListener {
                onDoneClicked(it)
            }
        }

        // No-thanks button, hidden
        rootView?.findViewById<Button>(ResourceIds.btnCancel)?.apply {
            // GONE also removes the button from layout, unlike the INVISIBLE close icon, which
            // still keeps its space.
            visibility = View.GONE
            typeface = FontManager.getInstance().getTypeface(FontRes.default_font)
            text = DrawableTextUtils.getDisplayString("jbl_NO_THANKS")
            // With no background drawable, the alpha feedback on the next line is the only visual
            // sign of a press.
            background = null
            ViewTouchUtils.setPressAlphaFeedback(this)
            setOnClickListener {
                onNoThanksClicked(it)
            }
        }
    }

    private fun onCloseClicked(view: View) {
        listener?.onResult(null)
    }

    private fun onDoneClicked(view: View) {
        listener?.onResult(null)
    }

    private fun onNoThanksClicked(view: View) {
        listener?.onResult(null)
    }
}
