/*
 * A confirmation page for signing a device out of its voice-service account. onCreateView inflates
 * the layout, then runs initView to find the views, bindSlots to wire the clicks and initUtils to
 * apply the theme. Sign out sends a logout request to the device IP. If the response value is "0",
 * the page polls the CBL status every 5 seconds until a message containing "cbl-code" appears or
 * the attempts run out. Every outcome ends in finishLogout, which hides the loading dialog,
 * notifies listeners only on success and pops the page.
 */
package com.galsaza.view.pagesmsccontent.menu_settings

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.quavorio.command.one.bean.AlexaCBLLogoutResponse
import com.quavorio.command.one.bean.AlexaCBLStatusResponse
import com.rxjava.rxlife.life
import com.rxjava.rxlife.lifeOnMain
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DataFragInfo
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.utils.ViewTouchUtils
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import app.ids.DrawableIds
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.config2.ThemeColors
import app.util.DrawableTextUtils
import api.ServerConfig
import logging.AppLogger
import app.locale2.JsonUtils
import playstatus.PlayStatusNotifier

class FragAmazonMRMLogout : FragTabBackBase() {

    private var imageLeft: ImageView? = null
    private var imageRight: ImageView? = null
    private var messageView: TextView? = null
    private var signOutButton: Button? = null
    private var cancelButton: Button? = null
    private var bitmap: Bitmap? = null
    private var fragInfo: DataFragInfo? = null

    /**
     * Holds the status message only while it contains "cbl-code", otherwise null; a non-empty
     * value is the success signal handleCblStatus checks.
     */
    private var cblCode: String? = null

    /**
     * Holds only the polling interval subscription. A disposed CompositeDisposable disposes
     * anything added later, so after a success a second poll on this page would stop at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * The half-transparent black backdrop is set only when a bitmap is held; with no bitmap the
     * page keeps its layout background.
     */
    private fun applyOverlayBackground() {
        if (bitmap == null) return
        cview.background = ColorDrawable(Color.parseColor("#7f000000"))
    }

    /**
     * Only the sign-out button gets a themed drawable background; cancel keeps its layout
     * background and uses the secondary text color. Text sizes are given in pixels because
     * getDimension already returns pixels.
     */
    private fun updateTheme() {
        signOutButton?.apply {
            typeface = Typeface.DEFAULT_BOLD
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.buttonTextSize))
            text = DrawableTextUtils.getDisplayString("jbl_SIGN_OUT")
            background = DrawableTextUtils.createColoredDrawable("btn_background_bg_s1", ThemeColors.buttonBackgroundColor, ThemeColors.buttonBackgroundAccentColor)
            setTextColor(ThemeColors.buttonTextColor)
        }
        cancelButton?.apply {
            typeface = Typeface.DEFAULT_BOLD
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.buttonTextSize))
            text = DrawableTextUtils.getDisplayString("jbl_CANCEL")
            setTextColor(ThemeColors.secondaryButtonTextColor)
        }
    }

    /**
     * Cancel leaves the page exactly as the back key does, while sign out starts the network flow.
     */
    override fun bindSlots() {
        super.bindSlots()
        ViewTouchUtils.setPressAlphaFeedback(cancelButton)
        ViewTouchUtils.setPressAlphaFeedback(signOutButton)
        cancelButton?.setOnClickListener { onBackKeyDown() }
        signOutButton?.setOnClickListener { signOut() }
    }

    /**
     * Passing the same color three times makes the gradient a flat fill. cornerRadii takes x/y
     * pairs for top-left, top-right, bottom-right and bottom-left, so the first four values round
     * only the top corners and the bottom stays square.
     */
    fun applyGradient(cview: View?) {
        val view = cview?.findViewById<RelativeLayout>(ResourceIds.layoutContainer)
        val drawable = view?.background as GradientDrawable
        drawable.colors = intArrayOf(ThemeColors.dialogBackgroundColor, ThemeColors.dialogBackgroundColor, ThemeColors.dialogBackgroundColor)
        val dimension = ZentaliaApplication.appResources.getDimension(DrawableIds.cornerRadius)
        drawable.cornerRadii =
                floatArrayOf(dimension, dimension, dimension, dimension, 0f, 0f, 0f, 0f)
        view?.background = drawable
    }

    // Checks the CBL status every 5 seconds, at most 6 times, then gives up.
    private fun startPolling() {
        // The first check runs at once, then at 5, 10, 15, 20 and 25 seconds (indices 0 to 5).
        // One more tick, a period after the sixth check, reports failure unless a success has
        // already disposed the interval.
        val source = Flowable.intervalRange(
            0L, 7L, 0L,
            5L, TimeUnit.SECONDS, Schedulers.io()
        )

        // lifeOnMain(this) delivers ticks on the main thread and ties the subscription to this
        // page. For example, index 3 arrives at 15 seconds and triggers a status check, while
        // index 6 arrives at 30 seconds and reports failure.
        source.lifeOnMain(this)
            .subscribe { index: Long ->
                if (index < 6L) checkCblCode(index) else finishLogout(false)
            }.apply { disposables.add(this) }
    }

    /**
     * Each tick sends its own request, so replies can overlap or arrive out of order; the index is
     * used only in the log line.
     */
    private fun checkCblCode(index: Long) {
        val ipAddress = fragInfo?.deviceItem?.IP

        // Without a device IP this tick is skipped, and the interval keeps counting toward its
        // final failure tick.
        if (ipAddress == null) return

        val observable = ServerConfig.getCblStatus(ipAddress)
        observable.lifeOnMain(this)
            .subscribe(
                Consumer { t -> handleCblStatus(index, t) },
                Consumer {
                    // A failed status request ends the whole flow with failure at once, without
                    // waiting for the remaining ticks.
                    finishLogout(false)
                }
            )
    }

    private fun handleCblStatus(index: Long, t: String) {
        val bean = JsonUtils.fromJson(t, AlexaCBLStatusResponse::class.java)
        AppLogger.debug("AMAZON-ALEXA", "getCBLCode$index status:$bean")
        // A null msg fails the contains check, so cblCode becomes null and this tick counts as not
        // yet signed out.
        cblCode = if (bean.msg?.contains("cbl-code") == true) bean.msg else null

        if (!TextUtils.isEmpty(cblCode)) {
            finishLogout(true)
            // Disposing stops the remaining ticks, so the final tick cannot follow a
            // success with a failure.
            disposables.dispose()
        }
    }

    /**
     * With no device IP the button does nothing and no loading dialog appears. Otherwise the
     * dialog stays up through the request and any polling until finishLogout hides it.
     */
    private fun signOut() {
        val ipAddress = fragInfo?.deviceItem?.IP ?: return
        toggleLoading(true)
        ServerConfig.cblLogout(ipAddress).lifeOnMain(this)
            .subscribe(
                Consumer { t ->
                    handleLogoutResponse(t)
                },
                Consumer { throwable ->
                    onLogoutError(throwable)
                }
            )
    }

    private fun handleLogoutResponse(t: String) {
        val logoutResponse = JsonUtils.fromJson(t, AlexaCBLLogoutResponse::class.java)
        AppLogger.info("AMAZON-ALEXA", "logout status $logoutResponse")

        // Value "0" only means the request was accepted; success is confirmed later by polling.
        // Any other value fails at once.
        if (logoutResponse.value == "0") {
            startPolling()
        } else {
            finishLogout(false)
        }
    }

    private fun onLogoutError(throwable: Throwable?) {
        AppLogger.info("AMAZON-ALEXA", "logout status failed. ${throwable?.localizedMessage}")
        finishLogout(false)
    }

    private fun toggleLoading(toggle: Boolean) {
        ZentaliaApplication.instance.toggleLoadingDialog(activity, toggle, "")
    }

    /**
     * On success an empty string is posted to PlayStatusNotifier before leaving; failure skips
     * that post.
     */
    fun finishLogout(success: Boolean) {
        toggleLoading(false)
        if (success) {
            PlayStatusNotifier.getInstance().post("")
        }
        onBackKeyDown()
    }

    /**
     * Runs after initView, because theming and the gradient need the views it found.
     */
    override fun initUtils() {
        super.initUtils()

        updateTheme()
        applyOverlayBackground()
        applyGradient(cview)
    }

    override fun initView() {
        super.initView()
        cview.apply {
            signOutButton = findViewById(ResourceIds.btnSignOut)
            cancelButton = findViewById(ResourceIds.btnCancel)
            messageView = findViewById(ResourceIds.tvMessage)
            messageView?.apply {
                text = DrawableTextUtils.getDisplayString("jbl_Would_you_like_to_Sign_Out_")
                setTextColor(ThemeColors.messageTextColor)
            }
            imageLeft = findViewById(ResourceIds.ivLeft)
            imageRight = findViewById(ResourceIds.ivRight)
            // Both side images are hidden, so only the message and the two buttons show.
            imageRight?.visibility = View.GONE
            imageLeft?.visibility = View.GONE
        }
    }

    /**
     * After the base handling, the page is also removed from the navigator back stack.
     */
    override fun onBackKeyDown() {
        super.onBackKeyDown()
        PageNavigator.popBackStack(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without a parent. The init calls must run in this order because
        // bindSlots and initUtils use the views that initView assigns.
        cview = inflater.inflate(ResourceIds2.fragAmazonMrmLogout, null)
        AppLogger.info("UI", "page=" + FragAmazonMRMLogout::class.java.simpleName + ":onCreate")
        initView()
        bindSlots()
        initUtils()
        return cview
    }

    override fun onResume() {
        super.onResume()
        // The navigation bar style is reapplied on every resume, not just on creation.
        activity?.let { NavigationBarUtils.applyNavigationBarStyle(it) }
    }
}
