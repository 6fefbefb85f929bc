/*
 * Runs the personal listening settings page for one device. onCreateView reads the device,
 * inflates the layout and calls initView, which builds the steps pager and draws the page. The
 * page is first drawn from the cached mode, then redrawn once a status request returns a different
 * mode. A user toggle changes the layouts at once and sends the new mode to the device. A failed
 * send redraws the old state, and a successful send posts a MessageDataItem on EventBus. The
 * choice between intro and steps depends on a boolean stored in MMKV under the device's wlanMac.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import appres.Colors
import appres.Dimens
import appres.Drawables
import appres.Fonts
import appres.Ids
import appres.Layouts
import com.quavorio.DeviceCommands
import com.quavorio.bean.AuthDevice
import com.quavorio.bean.CommonEvent
import com.quavorio.hkone.DisplayUtil
import com.zalsabex.font.FontManager
import com.tencent.mmkv.MMKV
import com.galsaza.action.ActionCallback
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.rightfrag_obervable.MessageDataItem
import com.galsaza.view.pagesmsccontent.PageNavigator
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import logging.AppLogger
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import ui.ItemAdapter
import ui.ListItem
import app.util.DrawableTextUtils

/**
 * Settings page for personal listening mode: an intro shown until confirmed once per device, then
 * a steps pager and a switch that sends the mode to the device. The device is the AuthDevice in
 * the "auth_device" argument.
 */
class DevPersonalListeningFragment : FragDevSettingBaseUI(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    private var backButton: Button? = null

    private var titleView: TextView? = null

    private var descriptionView: TextView? = null

    private var modeSwitch: Switch? = null

    private var introLayout: ConstraintLayout? = null

    private var stepsLayout: ConstraintLayout? = null

    private var muteLayout: ConstraintLayout? = null

    private var tipsLayout: ConstraintLayout? = null

    private var confirmButton: Button? = null

    private var stepsPager: ViewPager2? = null

    private var stepsAdapter: ItemAdapter? = null

    private var steps: MutableList<ListItem> = mutableListOf()

    /**
     * Last known device mode. It starts false and only the status reply in
     * loadPersonalListeningMode writes it. The confirm handler reads it to choose between the mute
     * panel and the tips panel.
     */
    var personalListeningMode: Boolean = false

    /**
     * Read from arguments before initView runs. When it is null, updateUi and the status request
     * do nothing, and a switch toggle passes null to DeviceCommands.setEnabled.
     */
    private var authDevice: AuthDevice? = null

    /**
     * Runs after initView in onCreateView, so backButton has already been found.
     */
    override fun bindSlots() {
        super.bindSlots()
        backButton?.setOnClickListener { onBackKeyDown() }
    }

    override fun initUtils() {
        super.initUtils()
    }

    /**
     * Needs cview to be inflated and authDevice to be set first, because it ends by loading the
     * mode and drawing the layouts.
     */
    override fun initView() {
        super.initView()

        backButton = cview.findViewById(Ids.btn_back)
        titleView = cview.findViewById(Ids.tv_title)
        descriptionView = cview.findViewById(Ids.tv_description)
        modeSwitch = cview.findViewById(Ids.switch_mode)
        introLayout = cview.findViewById(Ids.layout_intro)
        stepsLayout = cview.findViewById(Ids.layout_steps)
        muteLayout = cview.findViewById(Ids.layout_mute)
        tipsLayout = cview.findViewById(Ids.layout_tips)
        stepsPager = cview.findViewById(Ids.pager_steps)
        confirmButton = cview.findViewById(Ids.btn_confirm)

        modeSwitch?.setOnCheckedChangeListener(this)
        confirmButton?.apply {
            setOnClickListener(this@DevPersonalListeningFragment)
        }

        backButton?.setBackgroundResource(Drawables.btn_back_bg)

        titleView?.apply {
            text = DrawableTextUtils.getDisplayString("Personal_Listening_Mode")
            // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
            // second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(
                Dimens.title_text_size))
            setTextColor(ContextCompat.getColor(requireContext(), Colors.title_text))
            typeface = FontManager.getInstance().getTypeface(Fonts.title_font)
        }

        setupStepsPager()
        loadPersonalListeningMode()
    }

    /**
     * EventBus rejects registering the same subscriber twice, so the isRegistered check makes
     * repeated calls harmless.
     */
    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        PageNavigator.popBackStack(activity)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // updateUi sets isChecked from code, which also fires this listener. The isPressed check
        // keeps those calls from sending a command, so only a touch by the user reaches the
        // device.
        if (buttonView.isPressed) {
            // The text and panels change before the device replies. The failure callback undoes
            // this.
            if (isChecked) {
                descriptionView?.text = DrawableTextUtils.getDisplayString("Soundbar_and_subwoofer_have_been_muted")
                descriptionView?.setTextColor(ContextCompat.getColor(ZentaliaApplication.instance, Colors.hint_muted))

                muteLayout?.fadeOut()
                tipsLayout?.fadeIn()
            } else {
                descriptionView?.text = DrawableTextUtils.getDisplayString("Open_this_mode_to_create_a_more")
                descriptionView?.setTextColor(ContextCompat.getColor(ZentaliaApplication.instance, Colors.hint_normal))

                muteLayout?.fadeIn()
                tipsLayout?.fadeOut()
            }

            DeviceCommands.setEnabled(
                authDevice,
                isChecked,
                object : ActionCallback {
                    override fun onFailure(e: Throwable?) {
                        // On failure the switch and layouts go back to the state before the touch.
                        uihd.post { updateUi(!isChecked) }
                        AppLogger.error(
                            "Device",
                            "$TAG setPersonalListeningMode onFailure:${e}"
                        )
                    }

                    override fun onSuccess(content: String?) {
                        // Other subscribers get the new mode as obj, with true meaning on.
                        EventBus.getDefault().post(MessageDataItem().apply { obj = isChecked })
                        AppLogger.debug(
                            "Device",
                            "$TAG setPersonalListeningMode onSuccess:${content}"
                        )
                    }
                })
        }
    }

    /**
     * In the code shown, only confirmButton is given this listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            Ids.switch_mode -> {
            }

            Ids.btn_confirm -> {
                // Remember per device that the intro has been confirmed
                authDevice?.let {
                    // updateUi reads this same key. After this, later visits skip the intro for
                    // this device.
                    MMKV.defaultMMKV().encode(it.wlanMac, true)
                }

                introLayout?.fadeOut()
                stepsLayout?.fadeIn()

                // Uses the mode from the last status reply, not the switch position.
                if (personalListeningMode) {
                    muteLayout?.fadeOut()
                    tipsLayout?.fadeIn()
                } else {
                    muteLayout?.fadeIn()
                    tipsLayout?.fadeOut()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must run before initView, because loadPersonalListeningMode returns early without a
        // device.
        authDevice = arguments?.getSerializable("auth_device") as AuthDevice?
        cview = inflater.inflate(Layouts.frag_personal_listening, null)
        initView()
        bindSlots()
        initUtils()
        // Stays registered until onDestroy, so events can still arrive after the view is gone.
        registerEventBus()
        return cview
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.debug("Device", "$TAG onDestroy()")
        unregisterEventBus()
    }

    override fun onPause() {
        super.onPause()
        AppLogger.debug("Device", "$TAG onPause()")
    }

    override fun onResume() {
        super.onResume()
        AppLogger.debug("Device", "$TAG onResume()")
    }

    /**
     * Enables the view even when animateShow returns early because the view is already visible.
     */
    private fun View.fadeIn() {
        animateShow(this, 0f, 1f, 300)
        this.isEnabled = true
    }

    private fun animateShow(view: View, start: Float, end: Float, duration: Long) {
        // A view that is already visible is left as it is, with no repeated fade.
        if (view.visibility == View.VISIBLE) return

        val animationShow = AlphaAnimation(start, end)
        animationShow.duration = duration
        view.startAnimation(animationShow)
        // Visibility is set right after the 300 ms alpha animation starts, so the view fades in
        // from transparent.
        view.visibility = View.VISIBLE
    }

    private fun View.fadeOut() {
        animateHide(this, 1f, 0f, 300)
        this.isEnabled = false
    }

    private fun animateHide(view: View, start: Float, end: Float, duration: Long) {
        // A view that is already GONE is left untouched, so calling fadeOut twice is harmless.
        if (view.visibility == View.GONE) return

        val animationHide = AlphaAnimation(start, end)
        animationHide.duration = duration
        view.startAnimation(animationHide)
        view.visibility = View.GONE
    }

    /**
     * Runs on the main thread and only logs the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonEvent(commonEvent: CommonEvent) {
        AppLogger.debug("Device", "$TAG onCommonEvent:$commonEvent")
    }

    private fun loadPersonalListeningMode() {
        val device = authDevice ?: return

        // Draws the cached mode at once, false on first entry, so the page is not blank while the
        // request is pending.
        updateUi(personalListeningMode)

        DeviceCommands.requestStatus(
            device,
            object : ActionCallback {
                override fun onFailure(e: Throwable?) {
                    AppLogger.error(
                        "Device",
                        "$TAG getPersonalListeningMode onFailure:${e}"
                    )
                }

                override fun onSuccess(content: String?) {
                    AppLogger.debug(
                        "Device",
                        "$TAG getPersonalListeningMode onSuccess:${content}"
                    )
                    try {
                        val jObject = JSONObject(content)
                        // optString turns a numeric 0 into "0" and gives "" when the field is
                        // missing, so a reply without error_code counts as failed and nothing
                        // changes.
                        val status = TextUtils.equals("0", jObject.optString("error_code"))
                        if (status) {
                            // Example: {"error_code":0,"status":"on"} gives mode = true; any other
                            // status value gives false.
                            val mode = TextUtils.equals("on", jObject.optString("status"))
                            // The page is only redrawn on a change. Since the field starts false,
                            // an "off" reply keeps what was already drawn.
                            if (mode != personalListeningMode) {
                                personalListeningMode = mode
                                uihd.post { updateUi(personalListeningMode) }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppLogger.error(
                            "Device",
                            "$TAG getPersonalListeningMode onFailure:${e}"
                        )
                    }
                }
            })
    }

    private fun setupStepsPager() {
        // The adapter is built from createSteps, and the apply block wires it into the pager.
        stepsAdapter = ItemAdapter(requireContext(), createSteps()).apply {
            stepsPager?.let { pagerView ->
                val recyclerView: RecyclerView =
                    pagerView.getChildAt(0) as RecyclerView
                val padding = DisplayUtil.dpToPx(requireContext(), 24f)
                recyclerView.setPadding(padding, 0, padding, 0)
                // With clipToPadding false, pages are drawn inside the 24 dp side padding instead
                // of being cut off there.
                recyclerView.clipToPadding = false
                recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER

                // Keeps all three step pages attached to the pager.
                pagerView.offscreenPageLimit = 3
                pagerView.clipChildren = false
                pagerView.clipToPadding = false
                pagerView.setPageTransformer(
                    MarginPageTransformer(padding)
                )

                pagerView.adapter = this
                pagerView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {}
                })
            }
        }
    }

    /**
     * Builds three pages: two numbered steps and a closing page without a title. It also replaces
     * the steps field with the new list.
     */
    private fun createSteps(): MutableList<ListItem> {
        val list: MutableList<ListItem> =
            ArrayList()
        list.add(ListItem().apply {
            title = DrawableTextUtils.getDisplayString("step_1")
            subtitle = DrawableTextUtils.getDisplayString("Detach_rear_speakers")
            iconRes = Drawables.img_step_detach
        })
        list.add(ListItem().apply {
            title = DrawableTextUtils.getDisplayString("step_2")
            subtitle = DrawableTextUtils.getDisplayString("Put_rear_speakers_in_front_of_you")
            iconRes = Drawables.img_step_place
        })
        list.add(ListItem().apply {
            subtitle = DrawableTextUtils.getDisplayString("Enjoy_the_immersive_performance_around_you")
            iconRes = Drawables.img_step_enjoy
        })
        steps = list
        return list
    }

    /**
     * Sets visibility directly, with no animation. Without a device it does nothing. Not
     * confirmed: intro shown, mute and tips hidden. Confirmed: steps shown, then tips if enabled
     * or mute if disabled. Example: confirmed with enabled=false shows steps, mute visible and
     * tips gone.
     */
    private fun updateUi(enabled: Boolean) {
        authDevice?.let {
            val completed: Boolean = MMKV.defaultMMKV().decodeBool(it.wlanMac, false)
            if (completed) {
                introLayout?.visibility = View.GONE
                stepsLayout?.visibility = View.VISIBLE
            } else {
                introLayout?.visibility = View.VISIBLE
                stepsLayout?.visibility = View.GONE
            }

            // This fires onCheckedChanged, but isPressed is false, so no command is sent.
            modeSwitch?.isChecked = enabled
            if (enabled) {
                if (completed) {
                    muteLayout?.visibility = View.GONE
                    tipsLayout?.visibility = View.VISIBLE
                } else {
                    muteLayout?.visibility = View.GONE
                    tipsLayout?.visibility = View.GONE
                }

                descriptionView?.text = DrawableTextUtils.getDisplayString("Soundbar_and_subwoofer_have_been_muted")
                descriptionView?.setTextColor(
                    ContextCompat.getColor(
                        ZentaliaApplication.instance,
                        Colors.hint_muted
                    )
                )
            } else {
                descriptionView?.text = DrawableTextUtils.getDisplayString("Open_this_mode_to_create_a_more")
                descriptionView?.setTextColor(
                    ContextCompat.getColor(
                        ZentaliaApplication.instance,
                        Colors.hint_normal
                    )
                )

                if (completed) {
                    muteLayout?.visibility = View.VISIBLE
                    tipsLayout?.visibility = View.GONE
                } else {
                    muteLayout?.visibility = View.GONE
                    tipsLayout?.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * simpleName is nullable, so log lines may print "null".
         */
        val TAG: String? = DevPersonalListeningFragment::class.simpleName
    }
}
