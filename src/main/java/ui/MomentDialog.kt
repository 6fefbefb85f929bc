/*
 * Shows a moment dialog as soon as it is constructed, using the BaseDialog machinery with a fixed
 * layout. When the base dialog hands over its root view, the setRootView override hides the header
 * icons and applies fonts. It also sets the logo, makes the content text scrollable and styles
 * both buttons. Confirm and cancel each dismiss the dialog before reporting to the listener given
 * to setListener.
 */
package ui

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.config2.ThemeColors
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.util.DrawableTextUtils
import com.zalsabex.font.FontManager
import com.galsaza.utils.ViewTouchUtils
import logging.AppLogger

class MomentDialog(fragmentActivity: FragmentActivity) :
    BaseDialog(fragmentActivity) {
    /**
     * Runs after BaseDialog's initializers, so the handler and fields exist when the dialog is
     * built.
     */
    init {
        showDialog(ResourceIds2.dialogMomentLayout)
        AppLogger.d(
            "UI",
            "page=" + MomentDialog::class.java.simpleName + ":onCreate"
        )
    }

    /**
     * Called through the base dialog's view-created callback; every lookup is null-safe, so a
     * missing view is skipped.
     */
    override fun setRootView(rootView: View?) {
        super.setRootView(rootView)
        rootView?.findViewById<ImageView>(ResourceIds.headerIcon)?.visibility = View.INVISIBLE

        rootView?.findViewById<ImageView>(ResourceIds.headerSideIcon)?.visibility = View.INVISIBLE

        rootView?.findViewById<TextView>(ResourceIds.titleText)
            ?.setTypeface(FontManager.getInstance().getTypeface(FontRes.titleFont))

        rootView?.findViewById<ImageView>(ResourceIds.logoImage)
            ?.setImageDrawable(DrawableTextUtils.getDrawable("jbl_icon_moment_logo"))

        rootView?.findViewById<TextView>(ResourceIds.contentText)?.apply {
            typeface = FontManager.getInstance().getTypeface(FontRes.contentFont)
            // Lets long content scroll inside the text view.
            movementMethod = ScrollingMovementMethod.getInstance()
        }

        rootView?.findViewById<Button>(ResourceIds.confirmButton)?.apply {
            val drawable =
                DrawableTextUtils.getTintedDrawable(
                    "btn_background_bg_s1", ThemeColors.buttonTint
                )
            typeface =
                FontManager.getInstance().getTypeface(FontRes.buttonFont)
            background = drawable

            ViewTouchUtils.setPressAlphaFeedback(this)
            setOnClickListener {
                dismissDialog()
                // The listener is read at click time, so one set after construction still receives
                // the result.
                getListener()?.onResult(null)
            }
        }

        rootView?.findViewById<Button>(ResourceIds.cancelButton)?.apply {
            ViewTouchUtils.setPressAlphaFeedback(this)
            setOnClickListener {
                dismissDialog()
                getListener()?.onCancel()
            }
        }
    }
}
