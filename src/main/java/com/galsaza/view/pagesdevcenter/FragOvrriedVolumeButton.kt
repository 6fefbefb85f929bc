/*
 * Shows a settings page for the selected device with one switch that turns the override of the
 * volume +/- buttons on or off. onCreateView inflates the layout once, then initView finds the
 * views, sets the localized texts and starts loadState; bindSlots then wires the listeners and
 * initUtils applies the theme colours. The stateLoaded flag is shared by the switch listener and
 * both request callbacks, so the switch only sends a request when the user moves it, not when code
 * sets it. A change that the device accepts is announced on the default EventBus as a StateHolder.
 */
package com.galsaza.view.pagesdevcenter

import org.greenrobot.eventbus.EventBus
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galsaza.action.DeviceRequests
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import app.net.https.HttpResult
import app.net.https.NoOpCallback
import app.ids.DrawableRes
import res.LayoutIds
import app.ids.ResourceIds
import app.config2.ThemeColors
import app.util.DrawableTextUtils

class FragOvrriedVolumeButton : Fragment() {
    private var rootView: View? = null
    private var row: View? = null
    private var closeButton: Button? = null
    private var titleView: TextView? = null
    private var overrideLabel: TextView? = null
    private var overrideSwitch: Switch? = null
    private var hintView: TextView? = null


    /**
     * Stays false until the first successful load, so a toggle before then sends nothing; the
     * callbacks also clear it briefly while they set the switch from code.
     */
    private var stateLoaded = false
    private var deviceItem: DeviceItem? = null

    private fun onCloseClick(view: View) {
        this.activity?.finish()
    }

    private fun onSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Setting isChecked from code also fires this listener, so without this check every sync
        // from the device would send the value straight back.
        if (!stateLoaded) return
        applyOverride(isChecked)
    }

    /**
     * Reads the current override state of deviceItem and shows it on the switch. A body of "1"
     * means on and any other body means off. A failed or non-HttpResult reply leaves stateLoaded
     * unchanged, so if no load has succeeded yet, the switch still sends nothing.
     */
    fun loadState() {
        DeviceRequests.getButton(this.deviceItem, object : NoOpCallback() {
            override fun onError2(exception: Exception?) {
                super.onError2(exception)
            }

            override fun onSuccess2(response: Any?) {
                super.onSuccess2(response)
                if (response != null && response is HttpResult) {
                    val isOn = response.body == "1"
                    // The guard is lowered around the assignment so that the listener ignores this
                    // change.
                    stateLoaded = false
                    overrideSwitch?.isChecked = isOn
                    stateLoaded = true
                } else {
                    onError2(Exception("fail"))
                }
            }
        })

    }

    /**
     * Sends "1" or "0" for the new switch position. On error the switch is put back to its
     * previous position with the guard lowered. A reply body of exactly "OK" posts "On" or "Off".
     * Any other HttpResult body posts nothing and leaves the switch where the user put it.
     */
    fun applyOverride(newState: Boolean) {
        val state = if (newState) "1" else "0"
        DeviceRequests.resetButton(this.deviceItem, state, object : NoOpCallback() {
            override fun onError2(exception: Exception?) {
                super.onError2(exception)
                stateLoaded = false
                overrideSwitch?.isChecked = !newState
                stateLoaded = true
            }

            override fun onSuccess2(response: Any?) {
                super.onSuccess2(response)
                if (response != null && response is HttpResult) {
                    if (response.body == "OK") {
                        if (newState) {
                            postState("On")
                        } else {
                            postState("Off")
                        }
                    }
                } else {
                    onError2(Exception("fail"))
                }
            }
        })
    }

    /**
     * Subscribers get a new StateHolder whose state is the given text, for example "On" after a
     * successful enable.
     */
    fun postState(state:String) {
        EventBus.getDefault().post(StateHolder().apply { this.state = state})
    }


    fun bindSlots() {
        closeButton?.setOnClickListener { onCloseClick(it) }
        overrideSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchChanged(buttonView, isChecked)
        }
    }

    fun initUtils() {
        updateTheme()
    }

    fun initView() {
        // The device is read again on every onCreateView, so a retained rootView still follows the
        // device selected at that time.
        deviceItem = ZentaliaApplication.instance.selectedDevice
        row = rootView?.findViewById(ResourceIds.titleBar)
        closeButton = row?.findViewById(ResourceIds.titleBackButton)
        titleView = row?.findViewById(ResourceIds.titleText)
        titleView?.setText(DrawableTextUtils.getDisplayString("device_setting_OVB"))
        overrideLabel = rootView?.findViewById(ResourceIds.overrideVolumeLabel)
        overrideLabel?.setText(DrawableTextUtils.getDisplayString("device_setting_override_volume_buttons"))
        overrideSwitch = rootView?.findViewById(ResourceIds.overrideVolumeSwitch)
        hintView = rootView?.findViewById(ResourceIds.overrideVolumeHint)
        hintView?.setText(DrawableTextUtils.getDisplayString("Override volume +/- buttons with Next/Prev to control playback"))


        // The request is asynchronous, so the reply normally arrives after bindSlots has attached
        // the switch listener.
        loadState()


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept across view recreation and is inflated without a parent, so
        // the layout params of its root come from the layout alone.
        if (rootView == null){
            rootView = inflater.inflate(LayoutIds.fragOverrideVolumeButton,null)
        }
        initView()
        bindSlots()
        initUtils()
        return rootView
    }

    fun updateTheme() {
        row?.setBackgroundColor(ThemeColors.barBackgroundColor)
        titleView?.setTextColor(ThemeColors.primaryTextColor)
        overrideSwitch?.background = null
        val thumbColor: Int = ThemeColors.accentColor
        overrideSwitch?.setThumbResource(DrawableRes.switchThumb)
        // The track tint is built from trackOffColor and the accent colour. If tinting returns
        // null, the switch keeps its current track.
        var trackDrawable: Drawable? = DrawableTextUtils.getAppDrawable(
                ZentaliaApplication.instance,
                0,
                "global_switch_track"
            )
        val drawableOffTint = DrawableTextUtils.createPressedColorList(ThemeColors.trackOffColor, thumbColor)
        trackDrawable = DrawableTextUtils.tintWithColorList(trackDrawable, drawableOffTint)
        if (trackDrawable != null) {
            overrideSwitch?.trackDrawable = trackDrawable
        }
        // The hint uses the primary text colour at 55% alpha, so it reads as secondary text.
        hintView?.setTextColor(DrawableTextUtils.withAlpha(0.55f, ThemeColors.primaryTextColor))
    }

    /**
     * Event payload for postState. state is empty until it is set by apply.
     */
    class StateHolder{
        var state:String = ""
    }
}
