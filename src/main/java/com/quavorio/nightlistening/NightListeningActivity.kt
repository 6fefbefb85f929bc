/*
 * Shows a guide screen for the personal listening mode of one device read from the launching
 * intent, and closes at once if no device is found. The screen's state is the
 * personalListeningMode flag, which three paths change: a query made once at startup in initData,
 * push callbacks from the device listener, and the user tapping the switch, which also sends the
 * new value to the device. updateLayout maps that flag and a per-device "guide dismissed" flag
 * kept in MMKV onto four panels, and the done button sets that MMKV flag. onCreate must set the
 * content view before initViews looks up views, and the listener and EventBus registrations it
 * makes are undone in onDestroy.
 */
package com.quavorio.nightlistening

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.R
import com.quavorio.bean.CommonEvent
import com.quavorio.command.one.bean.GroupDevicesChangeItem
import com.quavorio.command.one.bean.NotifyPersonalListeningMode
import com.quavorio.connect.syncGetPersonalListeningMode
import com.quavorio.connect.isInFirstCodeList
import com.quavorio.discover.util.Tools
import com.quavorio.findOneDeviceFromIntent
import com.quavorio.hkone.DisplayUtil
import com.quavorio.log.DebugLog
import com.zalsabex.font.FontManager
import com.tencent.mmkv.MMKV
import com.galsaza.app.ZentaliaApplication
import app.databinding.PagerScreenBinding
import kotlinx.coroutines.launch
import app.device.listener.DeviceListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.ItemAdapter
import ui.ListItem
import app.click.setStatusBarStyle
class NightListeningActivity : AppCompatActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Inflated lazily on first use, which is the setContentView call in onCreate.
     */
    private val binding by lazy { PagerScreenBinding.inflate(layoutInflater) }
    /**
     * Resolved once from the intent; null means the activity finishes in onCreate.
     */
    private val device by lazy { this.findOneDeviceFromIntent() }

    private var pagerAdapter: ItemAdapter? = null
    private var pagerItems: List<ListItem> = arrayListOf()

    private var backButton: Button? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var modeSwitch: Switch? = null

    private var normalPanel: ConstraintLayout? = null
    private var normalPanelHint: ConstraintLayout? = null
    private var personalPanel: ConstraintLayout? = null
    private var personalPanelHint: ConstraintLayout? = null

    private var viewPager: ViewPager2? = null
    private var doneButton: Button? = null
    private var iconView: ImageView? = null
    private var iconLabel: TextView? = null

    /**
     * Local mirror of the device's mode, starting off until the startup query or a callback says
     * otherwise.
     */
    var personalListeningMode = false

    /**
     * Both callbacks switch to lifecycleScope, whose dispatcher is the main thread, before
     * touching views, and those coroutines are cancelled once the activity is destroyed.
     */
    private val jblOneDeviceListener = object : DeviceListener {
        override fun onGroupDevicesChanged(result: GroupDevicesChangeItem?) {
            DebugLog.debug(
                TAG, "onNotifyGroupDevicesChange() >>> [" + device?.uuid + "] [" +
                        device?.wiFiDevice?.deviceItem?.uuid + "] " + result
            )
            lifecycleScope.launch {
                result?.payload?.personalListeningMode?.let {
                    val isSwitchedOn = it.isOn()
                    // Group-change payloads may repeat the current mode, so the layout is redrawn
                    // only when the value actually differs.
                    if (isSwitchedOn != personalListeningMode) {
                        personalListeningMode = isSwitchedOn
                        updateLayout(personalListeningMode)
                    }
                }
            }
        }

        override fun onPersonalListeningModeNotify(response: NotifyPersonalListeningMode) {
            super.onPersonalListeningModeNotify(response)
            DebugLog.debug(
                TAG,
                "notifyPersonalListeningMode() >>> [" + device?.uuid + "] " + response
            )
            // Unlike the group callback, a direct mode notification redraws the layout even when
            // the value is unchanged.
            lifecycleScope.launch {
                response?.let {
                    personalListeningMode = it.isOn()
                    updateLayout(personalListeningMode)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonEvent(commonEvent: CommonEvent) {
        DebugLog.debug(TAG, "onCommonEvent:$commonEvent")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning before setContentView leaves no listener or EventBus registration behind;
        // onDestroy still runs, and its isRegistered check and safe call then do nothing.
        if (device == null) {
            finish()
            return
        }

        setStatusBarStyle()
        setContentView(binding.root)
        initViews()
        bindBackButton()
        registerEventBus()
        device?.addListener(jblOneDeviceListener)
    }

    override fun onDestroy() {
        super.onDestroy()

        DebugLog.debug(TAG, "onDestroy()")
        unregisterEventBus()
        device?.removeListener(jblOneDeviceListener)
    }

    override fun onPause() {
        super.onPause()

        DebugLog.debug(TAG, "onPause()")
    }

    override fun onResume() {
        super.onResume()

        DebugLog.debug(TAG, "onResume()")
    }

    fun registerEventBus() {
        // The isRegistered check keeps a second call from registering twice, since EventBus
        // rejects a duplicate subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Builds a three-page carousel in which neighbouring pages peek in from both sides.
     */
    private fun setupViewPager() {
        pagerAdapter = ItemAdapter(this, buildPagerItems())
        viewPager?.apply {
            val peekPadding = DisplayUtil.dp2px(this@NightListeningActivity, 24f)
            // ViewPager2 hosts its pages in an internal RecyclerView at child index 0; padding
            // that view while clipToPadding is false is what lets the side pages show.
            val recyclerView = getChildAt(0) as RecyclerView

            recyclerView.apply {
                setPadding(peekPadding, 0, peekPadding, 0)
                clipToPadding = false
                overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            }

            // A limit of 3 is more than the pages on either side of any page, so every page stays
            // built while swiping.
            offscreenPageLimit = 3
            // The same 24dp value is used as the gap between pages, so a page peeks by the padding
            // width, separated by a 24dp margin.
            setPageTransformer(MarginPageTransformer(peekPadding))
            adapter = pagerAdapter
        }
    }

    private fun buildPagerItems(): MutableList<ListItem> {
        val items = mutableListOf<ListItem>()
        items.add(
            ListItem().apply {
                title = getString(R.string.page_one_title)
                subtitle = getString(R.string.page_one_description)
                iconRes = R.drawable.page_one_image
            }
        )

        items.add(
            ListItem().apply {
                title = getString(R.string.page_two_title)
                subtitle = getString(R.string.page_two_description)
                iconRes = R.drawable.page_two_image
            }
        )
        // The third page sets only a subtitle and image, with no title.
        items.add(
            ListItem().apply {
                subtitle = getString(R.string.page_three_description)
                iconRes = R.drawable.page_three_image
            }
        )
        // The list is also kept in pagerItems, though the adapter receives the same instance.
        pagerItems = items
        return items
    }

    /**
     * The normal panel and its hint swap on the MMKV flag alone. The personal pair depends on both
     * flags: with the flag unset both are hidden in either mode; with it set, mode on shows the
     * hint (for example flag true, mode true gives personalPanel GONE, personalPanelHint VISIBLE)
     * and mode off shows the panel.
     */
    private fun updateLayout(isPersonalListeningMode: Boolean) {
        device?.let { combinedDevice ->
            val normalModeHasShown =
                MMKV.defaultMMKV().decodeBool(Tools.getNightListeningGuideKey(combinedDevice), false)
            if (normalModeHasShown) {
                normalPanel?.visibility = View.GONE
                normalPanelHint?.visibility = View.VISIBLE
            } else {
                normalPanel?.visibility = View.VISIBLE
                normalPanelHint?.visibility = View.GONE
            }

            // Setting isChecked here fires onCheckedChanged, but that handler ignores changes made
            // while the switch is not pressed, so no command is sent back to the device.
            modeSwitch?.isChecked = isPersonalListeningMode
            if (isPersonalListeningMode) {
                if (normalModeHasShown) {
                    personalPanel?.visibility = View.GONE
                    personalPanelHint?.visibility = View.VISIBLE
                } else {
                    personalPanel?.visibility = View.GONE
                    personalPanelHint?.visibility = View.GONE
                }
                subtitleView?.setTextColor(
                    ContextCompat.getColor(
                        ZentaliaApplication.instance,
                        R.color.mode_on_text_color
                    )
                )
            } else {
                subtitleView?.setTextColor(
                    ContextCompat.getColor(
                        ZentaliaApplication.instance,
                        R.color.mode_off_text_color
                    )
                )
                if (normalModeHasShown) {
                    personalPanel?.visibility = View.VISIBLE
                    personalPanelHint?.visibility = View.GONE
                } else {
                    personalPanel?.visibility = View.GONE
                    personalPanelHint?.visibility = View.GONE
                }
            }
        }
    }


    private fun bindBackButton() {
        backButton?.setOnClickListener { view: View ->
            onBackButtonClicked(view)
        }
    }

    private fun onBackButtonClicked(view: View) {
        finish()
    }

    /**
     * Enables the view even when the animation is skipped because it is already visible.
     */
    private fun fadeIn(view: View) {
        animateAlpha(view, 0f, 1f, 300L)
        view.isEnabled = true
    }

    private fun animateAlpha(view: View, startAlpha: Float, endAlpha: Float, duration: Long) {
        // Skipping an already visible view keeps a repeated fadeIn from restarting the animation.
        if (view.visibility == View.VISIBLE) return
        val animation = AlphaAnimation(startAlpha, endAlpha).apply {
            this.duration = duration
        }
        view.startAnimation(animation)
        // Visibility is set right after the animation starts; the AlphaAnimation only changes how
        // the view is drawn while it runs.
        view.visibility = View.VISIBLE
    }

    private fun fadeOut(view: View) {
        animateVisibility(view, 1f, 0f, 300L)
        view.isEnabled = false
    }

    private fun animateVisibility(view: View, startAlpha: Float, endAlpha: Float, duration: Long) {
        // A view that is already GONE is left alone, so fadeOut only disables it.
        if (view.visibility == View.GONE) return

        (AlphaAnimation(startAlpha, endAlpha)).also { animation ->
            animation.duration = duration
            view.startAnimation(animation)
            view.visibility = View.GONE
        }
    }

    /**
     * Draws the layout at once from the current flag, then suspends on the device query and
     * redraws only if the answer differs. A null answer counts as off.
     */
    private fun initData() {
        lifecycleScope.launch {
            updateLayout(personalListeningMode)
            val isOn =
                device!!.syncGetPersonalListeningMode(port = device?.let { Tools.getPort2(it) }) ?: false
            if (isOn != personalListeningMode) {
                personalListeningMode = isOn
                updateLayout(personalListeningMode)
            }
        }
    }

    private fun initViews() {
        backButton = findViewById(R.id.back_button)
        titleView = findViewById(R.id.title_text)
        subtitleView = findViewById(R.id.subtitle_text)
        // The ID lookup comes first; the binding's view is used only when no view has that ID.
        modeSwitch = findViewById(R.id.mode_switch) ?: binding.toggleSwitch

        viewPager = findViewById(R.id.view_pager) ?: binding.pager
        doneButton = findViewById(R.id.done_button)

        iconView = findViewById(R.id.icon_view)
        iconLabel = findViewById(R.id.icon_label)

        normalPanel = findViewById(R.id.normal_panel)
        normalPanelHint = findViewById(R.id.normal_panel_hint)
        personalPanel = findViewById(R.id.personal_panel)
        personalPanelHint = findViewById(R.id.personal_panel_hint)

        modeSwitch?.setOnCheckedChangeListener(this)
        doneButton?.setOnClickListener(this)
        backButton?.setBackgroundResource(R.drawable.back_button_background)

        titleView?.apply {
            text = getString(R.string.screen_title)
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(R.dimen.title_text_size)
            )
            setTextColor(ContextCompat.getColor(this@NightListeningActivity, R.color.title_text_color))
            typeface = FontManager.getInstance().getTypeface(R.font.title_font)
        }

        // The icon and its label are hidden when the device's isInFirstCodeList() returns true and
        // shown otherwise.
        device?.let { combinedDevice ->
            if (combinedDevice.isInFirstCodeList()) {
                iconView?.visibility = View.GONE
                iconLabel?.visibility = View.GONE
            } else {
                iconView?.visibility = View.VISIBLE
                iconLabel?.visibility = View.VISIBLE
            }
        }

        // The pager and the startup query run only after every view field above is assigned, since
        // updateLayout reads them.
        setupViewPager()
        initData()
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // isPressed separates a user tap from the programmatic isChecked set in updateLayout, so
        // only taps change the flag and reach the device.
        if (buttonView.isPressed) {
            // These fades do not check the MMKV guide flag, unlike updateLayout, which hides both
            // personal views until the guide is dismissed.
            if (isChecked) {
                subtitleView?.setTextColor(
                    ContextCompat.getColor(
                        ZentaliaApplication.instance,
                        R.color.mode_on_text_color
                    )
                )
                personalPanel?.let { fadeOut(it) }
                personalPanelHint?.let { fadeIn(it) }
            } else {
                subtitleView?.setTextColor(
                    ContextCompat.getColor(
                        ZentaliaApplication.instance,
                        R.color.mode_off_text_color
                    )
                )
                personalPanel?.let { fadeIn(it) }
                personalPanelHint?.let { fadeOut(it) }
            }

            // The local flag is updated before the device call finishes, and the launched call's
            // result is not read.
            personalListeningMode = isChecked
            lifecycleScope.launch {
                device!!.setPersonalListeningMode(isChecked, device?.let { Tools.getPort2(it) })
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The switch is handled by onCheckedChanged; this branch only keeps its clicks from
            // matching anything else.
            R.id.mode_switch -> Unit
            // After the MMKV flag is written, later calls to updateLayout for this device take the
            // guide-dismissed branch, and the fades below bring the screen into that same state
            // now.
            R.id.done_button -> {
                // Remember that the guide has been dismissed for this device
                device?.let { MMKV.defaultMMKV().encode(Tools.getNightListeningGuideKey(it), true) }

                normalPanel?.let { fadeOut(it) }
                normalPanelHint?.let { fadeIn(it) }

                if (personalListeningMode) {
                    personalPanel?.let { fadeOut(it) }
                    personalPanelHint?.let { fadeIn(it) }
                } else {
                    personalPanel?.let { fadeIn(it) }
                    personalPanelHint?.let { fadeOut(it) }
                }
            }
        }
    }

    companion object {
        /**
         * simpleName is nullable, so TAG can be null.
         */
        val TAG = NightListeningActivity::class.simpleName
    }
}
