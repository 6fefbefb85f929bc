/*
 * Runs a welcome screen with a looping video, welcome text and a start button, and leads either to
 * the next privacy step or straight to the home screen. onCreateView clears fitsSystemWindows on
 * the activity content view and inflates the layout. It then calls initView, bindSlots and
 * initUtils in that order, since the last two use views found by the first. One Handler drives the
 * timing: FragPrivacyStep1 is added after 1000 ms, the hidden upper and lower layouts appear at
 * 1500 ms, and the icon gives way to the Lottie view 50 ms after the video is prepared.
 * onDestroyView clears that handler and restores fitsSystemWindows.
 */
package com.zentalia.privacy

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quavorio.FirebaseLogEventStatus
import com.quavorio.home.HomePagesActivity
import com.quavorio.isIntroAnimationEnabled
import com.quavorio.legallib.LegalManager
import com.zalsabex.font.FontManager
import com.galsaza.action.PrefsFacade
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DataFragInfo
import com.galsaza.utils.device.ApInfoUtils
import com.galsaza.view.component.ComponentButton
import com.zentalia.lpmscalmradioui.view.CustomVideoView
import com.galsaza.view.pagesmsccontent.PageNavigator

import app.click.getContentView
import app.ids.DrawableIds
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.rating.RatingManager
import app.util.DrawableTextUtils

import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigListener

import logging.AppLogger

import java.util.Locale

/**
 * 隐私协议欢迎页
 */
class FragLicensePrivacy : FragPrivacyBase() {
    private var mActionButton: ComponentButton? = null
    private var privacy_title: TextView? = null
    private var privacy_desc: TextView? = null
    private var mVideoView: CustomVideoView? = null
    private var mLlUpper: RelativeLayout? = null
    private var mLlLower: RelativeLayout? = null
    private var lottieIntroAnimation: LottieAnimationView? = null
    private var privacy_ico: ImageView? = null


    /**
     * Null until initView runs, or if the inflated layout has no view with that id.
     */
    fun getmLlUpper(): RelativeLayout? {
        return mLlUpper
    }

    fun getmLlLower(): RelativeLayout? {
        return mLlLower
    }

    /**
     * Source of the frame id for FragPrivacyStep1; while it is null, neither the button nor the
     * 1000 ms timer adds that step.
     */
    private var mFragInfo: DataFragInfo? = null
    fun setFragInfo(frag: DataFragInfo?) {
        mFragInfo = frag
    }


    private var mView: View? = null

    /**
     * 实例化各控件
     */
    override fun initView() {
        super.initView()
        mActionButton = mView?.findViewById(ResourceIds.action_button)
        privacy_title = mView?.findViewById(ResourceIds.privacy_title)
        privacy_desc = mView?.findViewById(ResourceIds.privacy_desc)
        mVideoView = mView?.findViewById(ResourceIds.video_view)
        mLlUpper = mView?.findViewById(ResourceIds.layout_upper)
        mLlLower = mView?.findViewById(ResourceIds.layout_lower)
        lottieIntroAnimation = mView?.findViewById(ResourceIds.lottie_intro)
        privacy_ico = mView?.findViewById(ResourceIds.privacy_icon)
        // Both stay invisible, still taking up their space, until the handler gets message 1 at
        // 1500 ms.
        mLlUpper?.setVisibility(View.INVISIBLE)
        mLlLower?.setVisibility(View.INVISIBLE)
    }

    /**
     * 文字和视频初始化
     */
    override fun initUtils() {
        super.initUtils()
        updateTheme()
        setupVideo(mView)
    }

    /**
     * 绑定点击事件
     */

    override fun bindSlots() {
        super.bindSlots()
        mActionButton?.setOnClickListener {
            if (context == null) {
                Log.d("FragPrivacyStep1", "context is null")
            }
            // True only when a context exists and shouldShowPrivacy returns false. A null context
            // makes the left side null, so the click falls to the else branch and adds
            // FragPrivacyStep1 instead.
            if (context?.let { LegalManager.shouldShowPrivacy(it) } == false) {
                PrefsFacade.setPrivacyVisible(false)
                //Application的一些初始化配置
                initAppServices()
                mActionButton?.isEnabled = false   //防止重复点击
                fadeOutAndOpenHome()
            }else{
                val mFragPrivacytep1 = FragPrivacyStep1()
                mFragPrivacytep1.setFragInfo(mFragInfo)
                if (mFragInfo != null) PageNavigator.addFragment(
                    activity,
                    mFragInfo!!.frameId,
                    mFragPrivacytep1,
                    true
                )
            }
        }
    }

    /**
     * Holds the content view's fitsSystemWindows value from onCreateView; if the content view was
     * null then, it stays false and onDestroyView may later set false.
     */
    private var savedFitsSystemWindows = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Ensure full bleed during this screen's lifetime. Restore previous value on destroy.
        getActivity()?.let { act ->
            val root = act.getContentView()
            if (root != null) {
                savedFitsSystemWindows = root.getFitsSystemWindows()
                root.setFitsSystemWindows(false)
            }
        }
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        mView = inflater.inflate(ResourceIds2.frag_license_privacy, null)
        initView()
        bindSlots()
        initUtils()
        startDelayedReveal()
        return mView
    }


    override fun onDestroyView() {
        // A null token removes every pending callback and message, so the 1000 ms step, the 1500
        // ms reveal and the 50 ms Lottie swap cannot run once the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        getActivity()?.let { act ->
            val root = act.getContentView()
            root?.setFitsSystemWindows(savedFitsSystemWindows)
        }
    }

    /**
     * Both delays count from onCreateView, so the layouts appear 500 ms after FragPrivacyStep1 is
     * added.
     */
    private fun startDelayedReveal() {
        // 1秒后跳转到 FragPrivacyStep1
        handler.postDelayed({ showStep1() }, 1000)

        // 1.5秒后显示顶部和底部UI
        handler.sendEmptyMessageDelayed(1, 1500)
    }


    private fun showStep1() {
        val mFragPrivacytep1 = FragPrivacyStep1()
        mFragPrivacytep1.setFragInfo(mFragInfo)
        if (mFragInfo != null)
            PageNavigator.addFragment(
                activity,
                mFragInfo!!.frameId,
                mFragPrivacytep1,
                true
            )
    }


    /**
     * what == 1 时显示顶部和底部布局
     */
    private var handler: Handler = object : Handler(Looper.myLooper()!!) {
        // The handler uses Looper.myLooper() of the thread that constructs the fragment, and the
        // !! throws on a thread without a looper. Any what value other than 1 is ignored.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                mLlUpper?.visibility = View.VISIBLE
                mLlLower?.visibility = View.VISIBLE

            }
        }
    }


    /**
     * Called only from the button when shouldShowPrivacy returns false. It sends a broadcast with
     * that action string, calls ApInfoUtils.clearOobeRecord, initializes Firebase, and turns
     * analytics and Crashlytics collection on. It then starts a Remote Config fetch whose result
     * goes to RemoteConfigCallback.
     */
    private fun initAppServices() {
        ZentaliaApplication.instance.sendBroadcast(Intent("late init config"))
        FirebaseLogEventStatus.getPrefs()
        ApInfoUtils.clearOobeRecord()
        FirebaseApp.initializeApp(ZentaliaApplication.instance.applicationContext)
        FirebaseAnalytics.getInstance(ZentaliaApplication.instance.applicationContext)
            .setAnalyticsCollectionEnabled(true)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        RemoteConfig.getInstance().fetch(RemoteConfigCallback())
    }


    /**
     * A Kotlin nested class that is not inner, so it holds no reference to the fragment. On
     * success it passes the RatingInAppAndroid value to RatingManager with a null second argument;
     * on failure it only logs.
     */
    private class RemoteConfigCallback : RemoteConfigListener {
        override fun onSuccess() {
            AppLogger.log("Firebase Remote Config Success")
            RatingManager.getInstance().applyConfig(ZentaliaApplication.instance.applicationContext, null, RemoteConfig.getInstance().getValue("RatingInAppAndroid"))
        }

        override fun onFailed() {
            AppLogger.log("Firebase Remote Config Failed")
        }
    }

    private fun updateTheme() {
        privacy_title?.apply {
            text = DrawableTextUtils.getDisplayString("jbl_Welcome")
            typeface = FontManager.getInstance().getTypeface(FontRes.title_font)
            // Pixels: getDimension already returns pixels, so the
            // size is not scaled twice.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.title_text_size))
        }

        privacy_desc?.apply {
            text = DrawableTextUtils.getDisplayString("jbl_Enjoy_the_immersive_audio_experience_provided_by_JBL_One_Platform_")
            typeface = FontManager.getInstance().getTypeface(FontRes.desc_font)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DrawableIds.desc_text_size))
        }

//        文本变大写
        mActionButton?.apply {
            val text = DrawableTextUtils.getDisplayString("jbl_GET_STARTED")
            // Locale.ROOT keeps the uppercasing independent of the device locale; for example, "i"
            // becomes "I" even under a Turkish locale.
            val buttonText = text.uppercase(Locale.ROOT)
            setBtnText(buttonText)
        }


    }


    /**
     * The cview parameter is not read. The clip comes from the app's own raw resource, loops, and
     * is started both here and again in the prepared listener.
     */
    fun setupVideo(cview: View?) {
        mVideoView?.apply {
            setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)

            // 欢迎页视频资源
            setVideoURI(
                Uri.parse("android.resource://" + ZentaliaApplication.instance.packageName + "/raw/welcome_video_placeholder")
            )

            setOnPreparedListener { mp ->
                mp.isLooping = true

                mp.start()

                // 延迟显示 Lottie 动画视图
                scheduleRevealAnimation()
            }

            start()
        }
    }

    /**
     * Runs through the shared handler so onDestroyView can cancel it. After 50 ms the Lottie view
     * becomes visible and the icon is removed from the layout with GONE.
     */
    private fun scheduleRevealAnimation() {
        // 0.05秒后切换到 Lottie 动画
        handler.postDelayed({
            lottieIntroAnimation?.visibility = View.VISIBLE
            privacy_ico?.apply {
                visibility = View.GONE
            }
        }, 50)
    }

    /**
     * Fades the button over 300 ms. With the intro animation enabled, the lower layout fades too
     * and HomePagesActivity opens when the Lottie animation ends, however long that runs.
     * Otherwise it opens when the 300 ms fade ends.
     */
    private fun fadeOutAndOpenHome() {

        val fadeOutSet = android.animation.AnimatorSet().apply {
            duration = 300
            play(
                android.animation.ObjectAnimator.ofFloat(mActionButton, "alpha", 1f, 0f)
            )
        }


        val listener = object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            override fun onAnimationEnd(animation: android.animation.Animator) {
                activity?.let {
                    val i = Intent(it, HomePagesActivity::class.java)
                    // CLEAR_TOP with SINGLE_TOP reuses an existing HomePagesActivity in the task
                    // and removes activities above it. overridePendingTransition(0, 0) drops the
                    // switch animation before the host activity finishes.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    it.startActivity(i)
                    it.overridePendingTransition(0, 0)
                    it.finish()
                }
            }
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        }

        if (isIntroAnimationEnabled()) {
            lottieIntroAnimation?.apply {
                // Drops listeners left from any earlier run, so only this listener opens home when
                // the animation ends.
                removeAllAnimatorListeners()
                addAnimatorListener(listener)
                playAnimation()
            }
            fadeOutSet.play(
                android.animation.ObjectAnimator.ofFloat(mLlLower, "alpha", 1f, 0f)
            )
        } else {
            fadeOutSet.addListener(listener)
        }

        fadeOutSet.start()
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
    }

}
