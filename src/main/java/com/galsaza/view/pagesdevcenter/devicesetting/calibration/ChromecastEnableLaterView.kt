/*
 * Shows a notice page that tells the user how to turn the feature on later and offers one
 * acknowledge button, hiding the parts of the layout it does not use. The host calls createView,
 * then bindViews on the returned root, and setCallback so that taps report back. The close icon
 * and the confirm button both end in the same onResult(null) call, so the host cannot tell them
 * apart.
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
import logging.AppLogger
import app.ids.DrawableIds
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.util.DrawableTextUtils

open class ChromecastEnableLaterView(activity: FragmentActivity) {
    companion object {
        private val className: String = ChromecastEnableLaterView::class.java.simpleName
    }
    private var activity: FragmentActivity? = activity

    /**
     * Set by setCallback. While it is null, taps do nothing because each handler uses a safe call.
     */
    private var callback: ChromecastEnableLaterCallback? = null

    private fun onCloseClick(view: View?) {
        callback?.onResult(null)
    }

    private fun onGotItClick(view: View?) {
        callback?.onResult(null)
    }

    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("getTitleText")
    fun getTitleText(): String? {
        return DrawableTextUtils.getDisplayString("Chromecast_built_in_for_music_streaming_and_multi_room_audio")
    }

    fun createView(): View {
        // The layout is inflated with no parent, so layout params on its XML root are not applied
        // until the host attaches it. It uses the application context, not the activity.
        val layout = LayoutInflater.from(activity?.applicationContext)
            .inflate(ResourceIds2.chromecastEnableLaterLayout, null)
        AppLogger.d("UI", "page=" + javaClass.simpleName + ":onCreate")
        return layout
    }

    fun setCallback(cb: ChromecastEnableLaterCallback?) {
        this.callback = cb
    }

    /**
     * Expects the root returned by createView. Each lookup is null-checked, so an id missing from
     * the layout just skips that step, and a null root makes the whole method a no-op.
     */
    fun bindViews(rootView: View?) {
        val clRoot = rootView?.findViewById<View>(ResourceIds.layoutRoot)
        clRoot?.background=null
        val ivClose = rootView?.findViewById<ImageView>(ResourceIds.ivClose)
        if (ivClose != null) {
            ivClose.visibility = View.GONE
            ivClose.setOnClickListener { view ->
                onCloseClick(view)
            }
        }

        rootView?.findViewById<View>(ResourceIds.layoutContent)?.visibility = View.VISIBLE

        val textLater = rootView?.findViewById<TextView>(ResourceIds.tvMessage)
        if (textLater != null) {
            textLater.visibility = View.VISIBLE
            textLater.text =
                DrawableTextUtils.getDisplayString("To_enable_Chromecast_for_music_streaming_and_multi_room_audio_later_select_Product_Settings_from_product_card_to_continue")
            // Without LinkMovementMethod, clickable spans in the localized text would not receive
            // taps.
            textLater.movementMethod = LinkMovementMethod.getInstance()
        }

        val ivDial = rootView?.findViewById<ImageView>(ResourceIds.ivPicture)
        ivDial?.visibility = View.GONE

        val btnGotIt = rootView?.findViewById<Button>(ResourceIds.btnConfirm)
        if (btnGotIt != null) {
            btnGotIt.text = DrawableTextUtils.getDisplayString("jbl_GOT_IT")
            btnGotIt.typeface =
                FontManager.getInstance().getTypeface(FontRes.PageTitleFontRes)
            // getDimension already returns pixels, so the unit is PX to avoid scaling the size a
            // second time.
            btnGotIt.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(DrawableIds.buttonTextSize)
            )
            btnGotIt.setOnClickListener { view ->
                onGotItClick(view)
            }
        }

        // INVISIBLE, unlike GONE, keeps the cancel button's space in the layout.
        rootView?.findViewById<Button>(ResourceIds.btnCancel)?.visibility = View.INVISIBLE
    }

    interface ChromecastEnableLaterCallback {
        fun onResult(result: Any?)
    }
}
