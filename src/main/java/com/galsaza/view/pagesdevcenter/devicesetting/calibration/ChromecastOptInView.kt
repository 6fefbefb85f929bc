/*
 * Builds an opt-in page that asks the user to share device stats, and sends the answer to the
 * device. The host sets dataFragInfo and callback, calls createView, then calls bindViews on the
 * inflated root. The confirm button sends setChromecastOptIn with "true" to the device IP behind a
 * loading dialog, and reports onResult(null) whether the request succeeds or fails. Declining, or
 * confirming with no device set, reports onCancel. A keyword in the body text opens a configured
 * URL through an ACTION_VIEW intent.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calibration

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Html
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
import com.galsaza.utils.HtmlUtils
import com.galsaza.utils.ProjectConfig
import com.galsaza.utils.ViewTouchUtils
import logging.AppLogger
import app.ids.DrawableIds
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StringIds
import app.util.DrawableTextUtils
import app.util.ResourceIdHelper

class ChromecastOptInView(activity: FragmentActivity) {
    companion object {
        val className = ChromecastOptInView::class.java.simpleName
    }

    var activity: FragmentActivity? = activity
        private set

    /**
     * Public and directly settable. If it is null, every outcome is a silent no-op.
     */
    var callback: ChromecastOptInCallback? = null

    /**
     * Supplies the device whose IP the opt-in request targets. It must be set before the confirm
     * tap; otherwise approveChromecastOptIn cancels.
     */
    private var dataFragInfo: DataFragInfo? = null

    private fun approveChromecastOptIn() {
        AppLogger.d("MUZO-UI", "showChromecast clickApprove d = " + dataFragInfo?.deviceItem)
        // Without a device there is no IP to send to, so the flow ends through onCancel before any
        // loading dialog is shown.
        if (dataFragInfo?.deviceItem == null) {
            callback?.onCancel()
            return
        }

        ZentaliaApplication.instance
            .showLoadingDialog(activity, 15000L, DrawableTextUtils.getDisplayString(""))

        val IP = dataFragInfo?.deviceItem?.IP
        // The call is asynchronous: this method returns at once, and the result arrives in the
        // ActionCallback. Both branches close the loading dialog first.
        DeviceSettingRequests.setChromecastOptIn(IP, "true", object : ActionCallback {
            override fun onSuccess(response: String?) {
                ZentaliaApplication.instance
                    .toggleLoadingDialog(activity, false, null)
                AppLogger.d("Device", "$className setChromecastOptIn:Success: $response")
                callback?.onResult(null)
            }
            override fun onFailure(error: Throwable?) {
                ZentaliaApplication.instance
                    .toggleLoadingDialog(activity, false, null)
                // The failure path also reports onResult, not onCancel, so the host continues
                // exactly as after a success. Only the log line differs.
                callback?.onResult(null)
                AppLogger.d("Device", "$className setChromecastOptIn:Failed: "+error?.localizedMessage)
            }
        })
    }

    /**
     * which is compared against 0, the position of the single keyword set in bindViews. Any other
     * value, or an empty or missing config value, opens nothing.
     */
    private fun onLearnMoreClick(which: Int) {
        if (which == 0) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val strUrl =
                ProjectConfig.instance.getConfigValue("harmanbar_learn_more_url")
            if (!TextUtils.isEmpty(strUrl)) {
                intent.data = Uri.parse(strUrl)
                activity?.startActivity(intent)
            }
        }
    }

    private fun onApproveClick(view: View?) {
        approveChromecastOptIn()
    }

    private fun onDeclineClick(view: View?) {
        callback?.onCancel()
    }

    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("getTitleText")
    fun getTitleText(): String? {
        return DrawableTextUtils.getDisplayString("jbl_Help_Improve_Chromecast")
    }

    fun setDataFragInfo(d: DataFragInfo?) {
        dataFragInfo = d
    }

    fun createView(): View {
        val layout = LayoutInflater.from(activity?.applicationContext)
            .inflate(ResourceIds2.chromecastOptInLayout, null)
        AppLogger.d("UI", "page=" + javaClass.simpleName + ":onCreate")
        return layout
    }

    fun bindViews(rootView: View?) {
        val button = rootView?.findViewById<Button>(ResourceIds.btnCancel)
        if (button != null) {
            button.text = DrawableTextUtils.getDisplayString("jbl_NO_THANKS")
            button.typeface = FontManager.getInstance().getTypeface(FontRes.PageTitleFontRes)
            button.background = null
            ViewTouchUtils.setPressAlphaFeedback(button as View)
            button.setOnClickListener { view ->
                onDeclineClick(view)
            }
        }

        val btnNext = rootView?.findViewById<Button>(ResourceIds.btnNext)
        AppLogger.d("MUZO-UI", "showChromecast rootView = " + rootView + " btnNext = " + btnNext)
        if (btnNext != null) {
            btnNext.text = DrawableTextUtils.getDisplayString("jbl_YES__I_M_IN")
            btnNext.typeface =
                FontManager.getInstance().getTypeface(FontRes.PageTitleFontRes)
            ViewTouchUtils.setPressAlphaFeedback(btnNext as View)
            btnNext.setOnClickListener { view ->
                onApproveClick(view)
            }
        }

        val textTitle = rootView?.findViewById<TextView>(ResourceIds.tvTitle)
        if (textTitle != null) {
            textTitle.text = getTitleText()
            textTitle.setTextColor(
                ZentaliaApplication.appResources
                    .getColor(StringIds.textColor)
            )
            textTitle.typeface = FontManager.getInstance().getTypeface(FontRes.PageTitleFontRes)
        }

        val textDetail = rootView?.findViewById<TextView>(ResourceIds.tvDetail)
        if (textDetail != null) {
            textDetail.visibility = View.VISIBLE
            val keywords: Array<String> = arrayOf(
                DrawableTextUtils.getDisplayString("jbl_Learn_more")
            )
            val text =
                DrawableTextUtils.getDisplayString("jbl_SDo_you_want_to_help_improve_everyone_s_experience_by_sharing_device_stats_and_crash_reports_with_Go")
            // text!! throws if the lookup returns null. Formatting fills the first %s with an
            // empty string, so "A %s B" becomes "A  B".
            val formatStr = String.format(text!!, "")
            val color: Int =
                ZentaliaApplication.instance.getColor(StringIds.highlightColor)

            val helper = ClickableTextHelper()
            helper.setText(formatStr)
            // With underline off, the keyword is marked only by the highlight color and the link
            // typeface.
            helper.setUnderline(false)
            helper.setKeywords(keywords, color)
            helper.setTypeface(FontManager.getInstance().getTypeface(FontRes.LinkFontRes))
            textDetail.typeface =
                FontManager.getInstance().getTypeface(FontRes.UpnpDeviceNameFontRes)
            // The listener forwards the tapped keyword's index to onLearnMoreClick, which acts
            // only on index 0.
            helper.setIndexedClickListener { which: Int ->
                onLearnMoreClick(which)
            }
            textDetail.text = helper.spannable
            val image =
                "<img src='" + ResourceIdHelper.getDrawableId("jbl_icon_spotify_link") + "'/>"
            val htmlText = "%s"
            val link = String.format(htmlText, " $image ")
            // append adds the icon after the spannable set just above, keeping that text's
            // clickable span in place.
            textDetail.append(
                Html.fromHtml(
                    link,
                    HtmlUtils.createTintedImageGetter(activity, color),
                    null
                )
            )
            // A transparent highlight suppresses the background LinkMovementMethod paints over a
            // tapped span.
            textDetail.setHighlightColor(Color.TRANSPARENT)
            textDetail.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(DrawableIds.bodyTextSize)
            )
            textDetail.setAlpha(0.85f)
            // Without this movement method, the keyword span would not receive taps.
            textDetail.movementMethod = LinkMovementMethod.getInstance()
        }

        val imageView = rootView?.findViewById<ImageView>(ResourceIds.ivLogo)
        if (imageView != null) {
            imageView.setImageDrawable(DrawableTextUtils.getDrawable("svg_icon_chromecast_builtin"))
        }
    }

    interface ChromecastOptInCallback {
        fun onResult(result: Any?)
        fun onCancel()
    }
}
