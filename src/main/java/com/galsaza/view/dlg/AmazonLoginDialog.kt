/*
 * Builds a dialog that asks the user to log in to a music service for a device. The constructor
 * shows the dialog layout, and setRootView then finds its views and fills them in: a themed
 * background, the device icon and name taken from dataFragInfo's device item, and a message
 * formatted with the menu item's title. The close button dismisses the dialog and reports a cancel
 * to the listener. The login button dismisses it and reports "0" as the result. menuItem is read
 * only when setRootView builds the message, so its title shows up only if it is set before that
 * runs.
 */
package com.galsaza.view.dlg

import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.MenuSlideItem

import ui.BaseDialog

import app.R
import common.R as CommonR
import app.config2.ThemeColors
import app.util.DrawableTextUtils
import com.zalsabex.font.FontManager
import com.quavorio.hkone.ImageLoader
import com.galsaza.utils.ViewTouchUtils
import core.AppContext

open class AmazonLoginDialog(activity: FragmentActivity) : BaseDialog(activity) {

    private var deviceNameView: TextView? = null
    private var deviceIconView: ImageView? = null
    private var loginButton: Button? = null
    private var containerView: View? = null
    private var titleView: TextView? = null
    private var menuItem: MenuSlideItem? = null
    fun setMenuItem(menuItem: MenuSlideItem?) {
        this.menuItem = menuItem
    }

    init {
        // Uses the shared layout from the common resources, while view ids are looked up through
        // the app's R.
        showDialog(CommonR.layout.dialog_amazon_login)

    }

    override fun setRootView(rootView: View?) {
        super.setRootView(rootView)
        // Every lookup is null-safe, so a layout without one of these ids just skips that view's
        // styling.
        titleView = rootView?.findViewById<TextView>(R.id.popup_panel_title)
        deviceNameView = rootView?.findViewById<TextView>(R.id.device_name)
        loginButton =  rootView?.findViewById<Button>(R.id.button_login)
        deviceIconView =  rootView?.findViewById<ImageView>(R.id.device_icon)

        val btnClose =  rootView?.findViewById<ImageView>(R.id.close)
        containerView =  rootView?.findViewById(R.id.main_layout)
        containerView?.setBackground(ZentaliaApplication.instance.getDrawable(R.drawable.skin_theme_page_background)
        )

        btnClose?.let {

            btnClose.setImageDrawable(DrawableTextUtils.getMipmapDrawable("close"))
            ViewTouchUtils.setPressAlphaFeedback(btnClose)
            // Dismisses before notifying the listener, which is inherited from BaseDialog and may
            // be null.
            btnClose.setOnClickListener {
                dismissDialog()
                listener?.onCancel()
            }
        }

        rootView?.findViewById<TextView>(R.id.title_text)?.apply {
            text = DrawableTextUtils.getDisplayString("jbl_Music_Service_Login")
            setTextColor(AppContext.context.getColor(R.color.text_color))
            setTypeface(FontManager.getInstance().getTypefaceByName("poppins_semibold"))
        }

        // Requires dataFragInfo and its deviceItem to be non-null; the !! throws otherwise, while
        // the device name below only uses safe calls.
        deviceIconView?.setImageDrawable(DrawableTextUtils.getMipmapDrawable(
            ImageLoader.getDeviceKey(dataFragInfo?.deviceItem!!)))

        titleView?.apply {
            this.setTextColor(AppContext.context.getColor(R.color.text_color))
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(R.dimen.text_size_normal)
            )
            val content = DrawableTextUtils.getDisplayString("jbl_To_stream_music__you_will_need_to_log_in_to_your_Amazon_Music_account_for_this_product_")
            // The localized text is a format string, and the menu item's title is put into it.
            this.text = String.format(content, menuItem?.title)

            // Dims the message slightly against the title.
            alpha =0.85F
            setTypeface(FontManager.getInstance().getTypefaceByName("poppins_regular"))
        }

        deviceNameView?.apply {
            this.setTextColor(AppContext.context.getColor(R.color.text_color))
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(R.dimen.text_size_normal)
            )
            this.text = dataFragInfo?.deviceItem?.Name

            setTypeface(FontManager.getInstance().getTypefaceByName("poppins_regular"))

        }

        loginButton?.apply {

            typeface = FontManager.getInstance().getTypefaceByName("poppins_bold")
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(R.dimen.text_size_button)
            )
            text = DrawableTextUtils.getDisplayString("jbl_LOG_IN")
            background = DrawableTextUtils.getTintedDrawable("btn_background_bg_s1", ThemeColors.buttonColor)
            setTextColor(ZentaliaApplication.instance.getColor(R.color.button_text_color))
            setOnClickListener {
                dismissDialog()
                // Login reports "0" through onResult, while closing goes through onCancel, so the
                // listener can tell the two apart.
                listener?.onResult("0")
            }
        }
    }


}
