/*
 * Presents a terms page that asks the user to accept linked terms and a privacy policy, then turns
 * the service on at the device. The host sets dataFragInfo and callback, calls createView, then
 * calls bindViews on the returned root. The enable button hides the "enable later" text and sends
 * setC4aPermissionStatus with "1" to the device IP. Only a reply that parses with error_code "0"
 * reports onResult; other replies and request failures show a toast and leave the page open. The
 * enable-later keyword and the hidden later button both end in onCancel, and the agreement text
 * opens the configured terms or privacy URL.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calibration

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zalsabex.font.FontManager
import com.galsaza.action.ActionCallback
import com.galsaza.action.DeviceSettingRequests
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DataFragInfo
import com.galsaza.utils.ClickableTextHelper
import com.galsaza.utils.GsonUtils
import com.galsaza.utils.ProjectConfig
import com.galsaza.utils.ViewTouchUtils
import com.galsaza.view.pagesdevcenter.devicesetting.JBLC4aPermissionStatus
import androidx.core.content.ContextCompat
import logging.AppLogger
import app.ids.DrawableIds
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StringIds
import app.util.DrawableTextUtils

open class ChromecastTermsView(activity: FragmentActivity) {
    companion object {
        val className = ChromecastTermsView::class.java.simpleName
    }

    var activity: FragmentActivity? = activity
        private set

    var callback: ChromecastTermsCallback? = null

    /**
     * Holds the device whose IP receives the permission request. It must be set before the enable
     * tap, or enableService cancels instead.
     */
    private var dataFragInfo: DataFragInfo? = null

    private fun enableService() {
        val deviceItem = dataFragInfo?.deviceItem
        if (deviceItem == null) {
            callback?.onCancel()
            return
        }

        ZentaliaApplication.instance
            .showLoadingDialog(activity, 15000L, DrawableTextUtils.getDisplayString(""))
        val IP = dataFragInfo?.deviceItem?.IP
        // The call is asynchronous, and both branches close the loading dialog shown above before
        // anything else.
        DeviceSettingRequests.setC4aPermissionStatus(IP, "1", object : ActionCallback {
            override fun onSuccess(response: String?) {
                ZentaliaApplication.instance
                    .toggleLoadingDialog(activity, false, null)
                AppLogger.d("Device","$className setC4aPermissionStatus:Success: "+response)
                // A null response yields a null status. A reply with error_code "0" calls
                // onResult. Any other code, a missing field or a null status makes
                // TextUtils.equals false, so the toast appears and the callback is not told.
                val status: JBLC4aPermissionStatus? =
                    response?.let {
                        GsonUtils.instance.fromJson(
                            it,
                            JBLC4aPermissionStatus::class.java
                        )
                    }
                if (TextUtils.equals(status?.error_code, "0"))
                    callback?.onResult(null)
                else
                    ZentaliaApplication.instance
                        .showToast(activity,true, DrawableTextUtils.getDisplayString("jbl_Fail"))
            }

            override fun onFailure(error: Throwable?) {
                ZentaliaApplication.instance
                    .toggleLoadingDialog(activity, false, null)
                // Failures are reported only by toast; the callback is not called, so the page
                // stays up and the enable button can be tapped again.
                ZentaliaApplication.instance
                    .showToast(activity,true, DrawableTextUtils.getDisplayString("jbl_Fail"))
                AppLogger.d("Device","$className  setC4aPermissionStatus:Failed: "+error?.localizedMessage)
            }
        })
    }

    private fun onLaterClick(view: View?) {
        callback?.onCancel()
    }

    // 0: terms of service link, 1: privacy policy link
    private fun onLinkClick(which: Int) {
        // Index values other than 0 and 1 are ignored, and an empty config value opens nothing.
        when (which) {
            0 -> {
                val url =
                    ProjectConfig.instance.getConfigValue("harmanbar_google_terms_url")
                if (!TextUtils.isEmpty(url)) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    activity?.startActivity(intent)
                }
            }

            1 -> {
                val url =
                    ProjectConfig.instance.getConfigValue("harmanbar_google_privacy_url")
                if (!TextUtils.isEmpty(url)) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    activity?.startActivity(intent)
                }
            }
        }
    }

    /**
     * Reached through the span in the enable-later text; it ends the page the same way as
     * onLaterClick.
     */
    private fun onEnableLaterClick() {
        callback?.onCancel()
    }

    /**
     * The later text is hidden before the request starts, and nothing here shows it again, so it
     * stays hidden even after a failure toast.
     */
    private fun onEnableClick(textView: TextView?) {
        textView?.visibility = View.GONE
        enableService()
    }

    /**
     * Java callers see getTitleText(), the same name the sibling views expose as a function.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val titleText: String?
        @JvmName("getTitleText")
        get() = DrawableTextUtils.getDisplayString("jbl_Chromecast_Built_In_Available")


    fun createView(): View {

        AppLogger.d("UI", "page=" + javaClass.simpleName + ":onCreate")
        // The layout is inflated without a parent, so root layout params are applied only once the
        // host attaches it.
        return LayoutInflater.from(activity?.applicationContext)
            .inflate(ResourceIds2.chromecastTermsLayout, null)
    }

    fun bindViews(rootView: View?) {
        val textLater = rootView?.findViewById<TextView>(ResourceIds.tvEnableLater)
        if (textLater != null) {
            textLater.visibility = View.VISIBLE
            val keyword = DrawableTextUtils.getDisplayString("text_here")
            val text =
                DrawableTextUtils.getDisplayString("tap_here_to_enable_later")
            val color: Int = ZentaliaApplication.instance.getColor(StringIds.highlightColor)

            val helper = ClickableTextHelper()
            helper.setText(text)
            // The text has a single keyword, so its tap goes to setSpanClickListener rather than
            // to an indexed listener.
            helper.setKeyword(keyword, color)
            helper.setTypeface(FontManager.getInstance().getTypeface(FontRes.LinkFontRes))
            helper.setSpanClickListener { onEnableLaterClick() }
            textLater.text = helper.spannable
            textLater.typeface =
                FontManager.getInstance().getTypeface(FontRes.UpnpDeviceNameFontRes)
            textLater.setTextColor(
                ContextCompat.getColor(
                    ZentaliaApplication.instance,
                    StringIds.textColor
                )
            )
            // getDimension already returns pixels, so the unit is PX to avoid scaling twice.
            textLater.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(DrawableIds.bodyTextSize)
            )
            textLater.setAlpha(0.8f)
            textLater.movementMethod = LinkMovementMethod.getInstance()
        }

        // barButton is reused: here it holds the enable button, and below it is reassigned to the
        // cancel button. The enable listener captures textLater, which is null if the layout lacks
        // that id; onEnableClick handles that with a safe call.
        var barButton = rootView?.findViewById<Button>(ResourceIds.btnNext)
        if (barButton != null) {
            barButton.text = DrawableTextUtils.getDisplayString("jbl_ENABLE_SERVICE")
            barButton.typeface =
                FontManager.getInstance().getTypeface(FontRes.PageTitleFontRes)
            ViewTouchUtils.setPressAlphaFeedback(barButton)
            barButton.setOnClickListener {
                onEnableClick(textLater)
            }
        }


        barButton = rootView?.findViewById(ResourceIds.btnCancel)
        if (barButton != null) {
            // GONE removes the button from the layout. Its label and listener take effect only if
            // something makes it visible.
            barButton.visibility = View.GONE
            barButton.text = DrawableTextUtils.getDisplayString("jbl_LATER")
            barButton.typeface =
                FontManager.getInstance().getTypeface(FontRes.PageTitleFontRes)
            barButton.background = null
            ViewTouchUtils.setPressAlphaFeedback(barButton as View)
            barButton.setOnClickListener { view ->
                onLaterClick(view)
            }
        }

        val textTitle = rootView?.findViewById<TextView>(ResourceIds.tvTitle)
        if (textTitle != null) {
            textTitle.text = titleText
            textTitle.typeface =
                FontManager.getInstance().getTypeface(FontRes.PageTitleFontRes)
        }

        var tv1 = rootView?.findViewById<TextView>(ResourceIds.tvDetail)
        if (tv1 != null) {
            tv1.text =
                DrawableTextUtils.getDisplayString("jbl_stream_music_from_hundreds_of_apps_to_your_products_via_chromecast_built_in")
            tv1.setAlpha(0.85f)
            tv1.typeface =
                FontManager.getInstance().getTypeface(FontRes.UpnpDeviceNameFontRes)
        }

        // tv1 is reused, now for the agreement text.
        tv1 = rootView?.findViewById(ResourceIds.tvAgreement)
        if (tv1 != null) {
            val keywords = arrayOf(
                DrawableTextUtils.getDisplayString("jbl___Google_Terms_Of_Service__"),
                DrawableTextUtils.getDisplayString("jbl___Privacy_Policy__")
            )
            val text =
                DrawableTextUtils.getDisplayString("jbl_Agree_with___Google_Terms_Of_Service___and___Privacy_Policy___to_start_using_Chromecast_built_in_")
            val color: Int = ZentaliaApplication.instance.getColor(StringIds.highlightColor)

            val helper = ClickableTextHelper()
            helper.setText(text)
            helper.setUnderline(true)
            // Keyword order sets the click index that onLinkClick receives, so reordering this
            // array swaps the URLs opened.
            helper.setKeywords(keywords, color)
            helper.setTypeface(
                FontManager.getInstance().getTypeface(FontRes.LinkFontRes)
            )
            tv1.typeface =
                FontManager.getInstance().getTypeface(FontRes.UpnpDeviceNameFontRes)
            helper.setIndexedClickListener { which: Int ->
                onLinkClick(which)
            }
            tv1.text = helper.spannable
            // A transparent highlight hides the tap flash on the link spans.
            tv1.setHighlightColor(Color.TRANSPARENT)
            tv1.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(DrawableIds.bodyTextSize)
            )
            tv1.setAlpha(0.85f)
            // Without this movement method, the two link spans would not receive taps.
            tv1.movementMethod = LinkMovementMethod.getInstance()
        }

        val imageView = rootView?.findViewById<ImageView>(ResourceIds.ivLogo)
        if (imageView != null) {
            imageView.setImageDrawable(DrawableTextUtils.getDrawable("svg_icon_chromecast_builtin"))
        }
    }

    /**
     * Must be called before the enable tap, because enableService reads the device from it.
     */
    fun setDataFragInfo(d: DataFragInfo?) {
        dataFragInfo = d
    }

    interface ChromecastTermsCallback {
        fun onResult(result: Any?)
        fun onCancel()
    }
}
