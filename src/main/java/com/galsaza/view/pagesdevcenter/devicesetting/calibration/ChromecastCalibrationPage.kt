/*
 * Hosts a Chromecast setup flow inside one calibration dialog, swapping child views in rootLayout
 * with 250 ms alpha fades. pageType picks the entry view: 0 starts at the terms view, 1 at the
 * later-setup view and 2 at the service-ready view, while any other value, including null, adds
 * nothing. Accepting the terms fades them out, and RemoveViewThenLaterSetupListener then brings in
 * the opt-in view; accepting that leads through RemoveViewThenEnableServiceListener to the
 * service-ready view. Cancelling the terms shows later setup instead. The later-setup and
 * service-ready views end the flow by dismissing the dialog, and so does cancelling the opt-in
 * view.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calibration

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.ids.DrawableRes
import app.ids.FontRes
import app.ids.LayoutIds
import app.ids.ResourceIds
import app.ids.StringIds
import app.util.DrawableTextUtils
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import androidx.core.content.ContextCompat
import logging.AppLogger

class ChromecastCalibrationPage(context: FragmentActivity,
                                pageType: Int?) : CalibrationBasePage(context) {

    /**
     * Readable from outside so the remove-then-show listeners can detach faded views from it.
     */
    var rootLayout: RelativeLayout? = null
        private set
    private var backgroundLayout: ConstraintLayout? = null
    private var titleText: TextView? = null
    private var divider: View? = null
    private var pageType: Int? = 0

    init {
        // activity and pageType are set before showDialog, so both are already in place if
        // building the dialog reaches setRootView and the show methods.
        activity = context
        this.pageType = pageType
        showDialog(LayoutIds.page_chromecast_calibration)
        AppLogger.d("UI", "page=" + ChromecastCalibrationPage::class.java.simpleName + ":onCreate")
    }

    /**
     * Fades hideView from fully opaque to transparent over 250 ms. The listener is attached after
     * start, but it still receives onAnimationEnd when the fade completes on a later frame.
     */
    private fun fadeOutView(hideView: View?, listenerAdapter: AnimatorListenerAdapter?) {
        val alphaAnimator: ObjectAnimator? =
            ObjectAnimator.ofFloat(hideView, "alpha", 1.0f, 0.0f)
        if (null != alphaAnimator) {
            alphaAnimator.duration = 250L
            alphaAnimator.start()
            alphaAnimator.addListener(listenerAdapter)
        }
    }

    /**
     * Counterpart fade from 0 to 1 over 250 ms. A null listener is skipped, and every show method
     * passes null.
     */
    private fun fadeInView(currentView: View?, listenerAdapter: AnimatorListenerAdapter?) {
        val alphaAnimator: ObjectAnimator? =
            ObjectAnimator.ofFloat(currentView, "alpha", 0.0f, 1.0f)
        if (null != alphaAnimator) {
            alphaAnimator.duration = 250L
            alphaAnimator.start()
            if (null != listenerAdapter) {
                alphaAnimator.addListener(listenerAdapter)
            }
        }
    }

    /**
     * Fades b out and detaches it from rootLayout when the fade ends. The callers below dismiss
     * the dialog right after calling this, without waiting for the fade.
     */
    private fun fadeOutAndRemove(b: View?) {
        fadeOutView(b, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                val group: ViewGroup? = rootLayout
                if (null != group) {
                    group.removeView(b)
                }
            }
        })
    }

    private fun setTitle(s: String) {
        titleText?.text = s
    }

    /**
     * Looks up the page's views in the inflated layout, hides the close button and styles the
     * title before choosing the entry view. The first view shown depends on pageType.
     */
    override fun setRootView(view: View?) {
        AppLogger.d("UI", ChromecastCalibrationPage::class.java.simpleName + " showChromecast updateLayoutUI d = " + dataFragInfo?.deviceItem)
        rootLayout = view?.findViewById<RelativeLayout>(ResourceIds.root_layout)
        backgroundLayout = view?.findViewById<ConstraintLayout>(ResourceIds.background_layout)
        val closeBtn: ImageView? = view?.findViewById<ImageView>(ResourceIds.iv_close)
        closeBtn?.visibility = View.INVISIBLE
        titleText = view?.findViewById<TextView>(ResourceIds.tv_title)
        divider = view?.findViewById<View>(ResourceIds.divider_top)
        titleText?.apply {
            text = DrawableTextUtils.getDisplayString("jbl_Chromecast_Built_In_Available")
            typeface = FontManager.getInstance().getTypeface(FontRes.title_font)
            setTextColor(
                ContextCompat.getColor(
                    ZentaliaApplication.instance,
                    StringIds.title_text_color
                )
            )
        }
        // The page type selects the first view shown
        if (pageType == 0) {
            showBuiltInChromecastView()
        } else if (pageType == 1) {
            showLaterSetupView()
        } else if (pageType == 2) {
            showServiceView()
        }
    }

    /**
     * Clears rootLayout and shows the terms view; its title replaces the page title. Accepting
     * fades the terms view out, and the listener then adds the opt-in view. Cancelling swaps
     * straight to the later-setup view without a fade-out.
     */
    private fun showBuiltInChromecastView() {
        rootLayout?.removeAllViews()
        val termsView: ChromecastTermsView? = activity?.let { ChromecastTermsView(it) }
        AppLogger.d("UI", ChromecastCalibrationPage::class.java.simpleName + " showChromecast addBuiltInAvailableView d = " + dataFragInfo?.deviceItem)
        termsView?.setDataFragInfo(dataFragInfo)
        val view: View? = termsView?.createView()
        rootLayout?.addView(view)
        fadeInView(view, null)
        termsView?.titleText?.let { setTitle(it) }
        termsView?.bindViews(rootLayout)
        termsView?.callback = (object : ChromecastTermsView.ChromecastTermsCallback {
            override fun onResult(result: Any?) {
                fadeOutView(view, RemoveViewThenLaterSetupListener(
                    this@ChromecastCalibrationPage, view))
            }

            override fun onCancel() {
                showLaterSetupView()
            }
        })
    }

    /**
     * Clears rootLayout and shows the later-setup view. Its result starts a fade-out and dismisses
     * the dialog at once.
     */
    private fun showLaterSetupView() {
        rootLayout?.removeAllViews()
        val laterView: ChromecastEnableLaterView? = activity?.let { ChromecastEnableLaterView(it) }
        val view: View? = laterView?.createView()
        rootLayout?.addView(view)
        fadeInView(view, null)
        laterView?.getTitleText()?.let { setTitle(it) }
        laterView?.bindViews(rootLayout)
        laterView?.setCallback(object : ChromecastEnableLaterView.ChromecastEnableLaterCallback {
            override fun onResult(result: Any?) {
                AppLogger.d("UI", javaClass.simpleName + " showChromecast addChromecastLaterSetupView IOnClickEventListener")
                fadeOutAndRemove(view)
                dismissDialog()
            }
        })
    }

    /**
     * Final view of the flow. Besides clearing rootLayout, it switches the background to the
     * service-ready drawable and hides the top divider. It keeps the current page title.
     */
    internal fun showServiceView() {
        rootLayout?.removeAllViews()
        backgroundLayout?.setBackgroundResource(DrawableRes.bg_service_ready)
        val readyView: ChromecastSetupReadyView? = activity?.let { ChromecastSetupReadyView(it) }
        val view: View? = readyView?.createView()
        rootLayout?.addView(view)
        fadeInView(view, null)
        divider?.visibility = View.GONE
        readyView?.bindViews(rootLayout)
        readyView?.setListener(object : ChromecastSetupReadyView.ReadyListener {
            override fun onResult(result: Any?) {
                fadeOutAndRemove(view)
                dismissDialog()
            }
        })
    }

    /**
     * Unlike the other show methods, this one does not clear rootLayout; it relies on
     * RemoveViewThenLaterSetupListener having already detached the terms view. Accepting leads to
     * the service-ready view. Cancelling dismisses the dialog and then fades the opt-in view out.
     */
    internal fun showEnableServiceView() {
        val optInView: ChromecastOptInView? = activity?.let { ChromecastOptInView(it) }
        val view: View? = optInView?.createView()
        AppLogger.d("UI", ChromecastCalibrationPage::class.java.simpleName + " showChromecast addEnableServiceView d = " + dataFragInfo?.deviceItem)
        optInView?.setDataFragInfo(dataFragInfo)
        rootLayout?.addView(view)
        fadeInView(view, null)
        optInView?.getTitleText()?.let { setTitle(it) }
        optInView?.bindViews(rootLayout)
        optInView?.callback = (object : ChromecastOptInView.ChromecastOptInCallback {

            override fun onResult(result: Any?) {
                fadeOutView(view, RemoveViewThenEnableServiceListener(
                    this@ChromecastCalibrationPage, view))
            }

            override fun onCancel() {
                dismissDialog()
                fadeOutAndRemove(view)
            }
        })
    }
}
