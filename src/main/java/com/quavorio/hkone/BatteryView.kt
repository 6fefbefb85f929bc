/*
 * Draws a battery indicator by inflating a battery layout into this RelativeLayout and driving its
 * child views. Every constructor calls init, which caches the child views into the nullable
 * fields, so the setters only work after construction and quietly skip any view the layout lacks.
 * setBattery and setSODBattery follow the same path: leave the AC-only state, set the channel
 * badge, get the level from Tools.clampPercentInt, then pick the charging or normal background.
 * When not charging, the level also picks a normal or low progress drawable by comparing it with a
 * threshold.
 */
package com.quavorio.hkone

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.click.setGone
import app.click.setVisible
import app.ids.DrawableRes
import ids.LayoutRes
import app.ids.ResourceIds
import com.quavorio.discover.util.Tools
import com.galsaza.app.ZentaliaApplication
import androidx.core.content.ContextCompat

class BatteryView : RelativeLayout {

    var iv_battery_background: ImageView? = null
    var progress_battery_info: ProgressBar? = null
    var tv_battery_label: TextView? = null
    var iv_ac_with_no_battery: ImageView? = null
    var battery_layout: ConstraintLayout? = null
    var ivLeftWidget: ImageView? = null
    /**
     * Set in init and used as the context for loading progress drawables, with
     * ZentaliaApplication.instance used when it is null.
     */
    private var mContext: Context? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        this.init(context)
    }

    /**
     * For NONE the badge is hidden and gets resource id 0, while LEFT and RIGHT show the matching
     * channel drawable.
     */
    fun decoChannel(channel: EnumBatteryViewChannel) {
        ivLeftWidget?.apply {
            visibility = if (EnumBatteryViewChannel.NONE != channel) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        ivLeftWidget?.apply {
            val resId = when (channel) {
                EnumBatteryViewChannel.LEFT -> DrawableRes.ic_channel_left
                EnumBatteryViewChannel.RIGHT -> DrawableRes.ic_channel_right
                else -> 0
            }
            setImageResource(resId)
        }
    }

    fun init(context: Context?) {
        this.mContext = context
        // Because this view is passed as the root, the inflated children are attached to it, so
        // the lookups below search this view's own children.
        val view = LayoutInflater.from(context).inflate(LayoutRes.view_battery, this)
        ivLeftWidget = view.findViewById(ResourceIds.ivLeftWidget)
        iv_battery_background = view.findViewById(ResourceIds.iv_battery_background)
        progress_battery_info = view.findViewById(ResourceIds.progress_battery_info)
        tv_battery_label = view.findViewById(ResourceIds.tv_battery_label)
        battery_layout = view.findViewById(ResourceIds.battery_layout)
        iv_ac_with_no_battery = view.findViewById(ResourceIds.iv_ac_with_no_battery)
    }

    /**
     * True shows only the AC icon and hides the background, progress bar and label; false does the
     * reverse, and the channel badge is left as it is.
     */
    fun setACWithNoBattery(isACWithNoBattery: Boolean) {
        iv_ac_with_no_battery?.visibility = if (isACWithNoBattery) View.VISIBLE else View.GONE
        iv_battery_background?.visibility = if (isACWithNoBattery) View.GONE else View.VISIBLE
        progress_battery_info?.visibility = if (isACWithNoBattery) View.GONE else View.VISIBLE
        tv_battery_label?.visibility = if (isACWithNoBattery) View.GONE else View.VISIBLE
    }

    /**
     * A null id hides the badge; any other id shows it with that drawable.
     */
    fun setLeftWidget(resId: Int?) {
        ivLeftWidget?.let {
            when (resId) {
                null -> it.setGone()
                else -> {
                    it.setVisible()
                    it.setImageResource(resId)
                }
            }
        }
    }

    fun setBattery(
        tempLevel: Int = 0, charging: Boolean = false,
        channel: EnumBatteryViewChannel = EnumBatteryViewChannel.NONE,
        lowBattery: Int? = null
    ) {
        // A caller that passes no threshold gets GENERAL_LOW_BATTERY_THRESHOLD, which is 15.
        val calculatedLowBattery = lowBattery ?: GENERAL_LOW_BATTERY_THRESHOLD

        setACWithNoBattery(false)
        decoChannel(channel)

        val level = Tools.clampPercentInt(tempLevel)
        tv_battery_label?.text = "$level%"
        // While charging, the progress bar is hidden but the percentage label stays visible,
        // unlike setSODBattery.
        if (charging) {
            iv_battery_background?.background =
                ContextCompat.getDrawable(getContext(), DrawableRes.bg_battery_charging)
            progress_battery_info?.visibility = GONE
        } else {
            iv_battery_background?.background =
                ContextCompat.getDrawable(getContext(), DrawableRes.bg_battery)
            progress_battery_info?.visibility = VISIBLE
            progress_battery_info?.setProgress(level, true)
            // The comparison is strict: with the default threshold of 15, a level of 15 takes the
            // low drawable and 16 takes the normal one.
            if (level > calculatedLowBattery) {
                progress_battery_info?.setProgressDrawable(
                    ContextCompat.getDrawable(
                        mContext
                            ?: ZentaliaApplication.instance, DrawableRes.progress_battery_normal
                    )
                )
            } else {
                progress_battery_info?.setProgressDrawable(
                    ContextCompat.getDrawable(
                        mContext
                            ?: ZentaliaApplication.instance, DrawableRes.progress_battery_low
                    )
                )
            }
        }
    }


    fun setSODBattery(
        tempLevel: Int = 0, charging: Boolean = false,
        channel: EnumBatteryViewChannel = EnumBatteryViewChannel.NONE
    ) {
        decoChannel(channel)
        val level = Tools.clampPercentInt(tempLevel)
        setACWithNoBattery(false)

        // setACWithNoBattery(false) has just made the label visible, so the charging branch must
        // hide it again after that call; its text is not updated in this branch.
        if (charging) {
            tv_battery_label?.apply {
                setGone()
            }
            iv_battery_background?.background =
                ContextCompat.getDrawable(getContext(), DrawableRes.bg_battery_charging)
            progress_battery_info?.visibility = GONE
        } else {
            tv_battery_label?.apply {
                setVisible()
            }

            tv_battery_label?.text = "$level%"
            iv_battery_background?.background =
                ContextCompat.getDrawable(getContext(), DrawableRes.bg_battery)
            progress_battery_info?.visibility = VISIBLE
            progress_battery_info?.setProgress(level, true)
            // The threshold here is fixed at 20 and cannot be passed in, so 20 is drawn as low and
            // 21 as normal.
            if (level > SOD_LOW_BATTERY_THRESHOLD) {
                progress_battery_info?.setProgressDrawable(
                    ContextCompat.getDrawable(
                        mContext
                            ?: ZentaliaApplication.instance, DrawableRes.progress_battery_normal
                    )
                )
            } else {
                progress_battery_info?.setProgressDrawable(
                    ContextCompat.getDrawable(
                        mContext
                            ?: ZentaliaApplication.instance, DrawableRes.progress_battery_low
                    )
                )
            }
        }
    }

    companion object {
        const val MAX_BATTERY_LEVEL: Int = 100
        /**
         * Used only by setSODBattery.
         */
        private const val SOD_LOW_BATTERY_THRESHOLD: Int = 20
        const val GENERAL_LOW_BATTERY_THRESHOLD: Int = 15
    }
}
