/*
 * Shows device options in a RecyclerView, and each item's id picks one of three row kinds: a title
 * row with a minutes subtitle, a volume slider row, or a switch row with a three-level radio
 * selector. The host passes in the item list, a listener and a smart config through the setters;
 * the config supplies the switch's on state and the stored level. onCreateViewHolder inflates a
 * row and its holder styles the widgets once, while onBindViewHolder fills text and wires
 * listeners on every bind. User actions leave only through DevOptionListener, and listeners are
 * cleared or filtered so that values set from code during binding are not reported.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.StringUtils
import com.galsaza.utils.ViewTouchUtils

import app.config2.ThemeColors
import app.ids.DrawableIds
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.util.DrawableTextUtils

/**
 * Holds no selection state of its own; every bind reads the current item and smartConfig again, so
 * recycled rows show fresh data.
 */
class DevOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setItems runs, which yields an empty list rather than a failure.
     */
    private var items: ArrayList<DevOptionItem>? = null
    private var listener: DevOptionListener? = null
    /**
     * Source of the switch state and the level in switch rows; while null, the switch shows off
     * and the level falls back to mid.
     */
    private var smartConfig: DevSmartBtnConfigItem? = null
    /**
     * onCreateViewHolder compares only viewTypeTitle and viewTypeSeekBar; every other value,
     * viewTypeSwitch included, gets the switch-and-level row.
     */
    private val viewTypeTitle = 1
    private val viewTypeSeekBar = 2
    private val viewTypeSwitch = 3

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Unknown ids and a null item fall back to the title row, so any item still renders as plain
     * text.
     */
    override fun getItemViewType(position: Int): Int {
        val id = items?.get(position)?.id
        return when (id) {
            IDS.ID_1 -> viewTypeTitle
            IDS.ID_2 -> viewTypeSeekBar
            IDS.ID_3 -> viewTypeSwitch
            else -> viewTypeTitle
        }
    }

    /**
     * Stores the list by reference and makes no notify call, so rows already shown change only
     * after the RecyclerView is told about the new data.
     */
    fun setItems(list: ArrayList<DevOptionItem>) {
        items = list
    }

    fun setListener(listener: DevOptionListener) {
        this.listener = listener
    }

    fun setSmartConfig(configItem: DevSmartBtnConfigItem) {
        smartConfig = configItem
    }

    /**
     * Title row with a title and a subtitle that may carry a trailing icon.
     */
    class TextItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView = itemView
        private val container: LinearLayout? = rootView.findViewById(ResourceIds.itemContainer)
        val titleView: TextView? = rootView.findViewById(ResourceIds.itemTitle)
        val subtitleView: TextView? = rootView.findViewById(ResourceIds.itemSubtitle)
    }

    /**
     * Slider row whose SeekBar gets a flat themed track when the holder is built, so this look is
     * set once per view, not once per bind.
     */
    class SeekBarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView = itemView
        private val container: RelativeLayout? = rootView.findViewById(ResourceIds.itemContainer)
        val titleView: TextView? = rootView.findViewById(ResourceIds.itemTitle)
        val valueView: TextView? = rootView.findViewById(ResourceIds.itemValue)
        val seekBar: SeekBar? = rootView.findViewById(ResourceIds.itemSeekBar)

        init {
            styleSeekBar()
        }

        /**
         * Replaces the progress drawable with three layers; if the layout has no SeekBar, nothing
         * happens.
         */
        fun styleSeekBar() {
            if (seekBar != null) {
                //1. create the track drawables
                val backgroundDrawable: Drawable = ColorDrawable(ThemeColors.trackBackground)
                val secondaryProgress: Drawable = ColorDrawable(ThemeColors.trackBackground)
                // Width scale 1.0 with height scale -1 means the level set by the SeekBar clips
                // this layer horizontally from the left while its height stays full; at progress
                // 16 of 32, about half the track is filled.
                var progress: Drawable = ScaleDrawable(
                    ColorDrawable(ThemeColors.accent),
                    Gravity.LEFT,
                    1.0f,
                    -1.0f
                )

                //2.compose layerDrawable
                val layerDrawable = LayerDrawable(arrayOf<Drawable>(backgroundDrawable, secondaryProgress, progress))
                // The SeekBar finds its layers by these standard ids; without them the progress
                // level would never reach the accent layer.
                layerDrawable.setId(0, android.R.id.background)
                layerDrawable.setId(1, android.R.id.secondaryProgress)
                layerDrawable.setId(2, android.R.id.progress)

                //3. apply layerDrawable, keeping the previous bounds
                val bounds: Rect? = seekBar.progressDrawable?.bounds
                // The bounds are read before the swap because the new drawable starts with empty
                // bounds and would draw nothing until the next layout pass.
                seekBar.progressDrawable = layerDrawable
                if (bounds != null) {
                    seekBar.progressDrawable?.setBounds(bounds)
                }
            }
        }


    }

    /**
     * Row with a switch, an optional more area and a low/mid/high radio group; the chosen button
     * gets a filled background and its label goes from 0.45 to full alpha.
     */
    class AtmosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView = itemView
        private val container: RelativeLayout? = rootView.findViewById(ResourceIds.itemContainer)
        private val paddingView: LinearLayout? = rootView.findViewById(ResourceIds.levelPaddingLayout)
        private val backgroundView: RelativeLayout? = rootView.findViewById(ResourceIds.levelBackgroundLayout)
        val smartSwitch: Switch? = rootView.findViewById(ResourceIds.itemSwitch)
        val moreContainer: LinearLayout? = rootView.findViewById(ResourceIds.moreLayout)
        val titleView: TextView? = rootView.findViewById(ResourceIds.itemTitle)

        val radioGroup: RadioGroup? = rootView.findViewById(ResourceIds.levelRadioGroup)
        val lowRadio: RadioButton? = rootView.findViewById(ResourceIds.levelLowRadio)
        val midRadio: RadioButton? = rootView.findViewById(ResourceIds.levelMidRadio)
        val highRadio: RadioButton? = rootView.findViewById(ResourceIds.levelHighRadio)
        private val lowLabel: TextView? = rootView.findViewById(ResourceIds.levelLowLabel)
        private val midLabel: TextView? = rootView.findViewById(ResourceIds.levelMidLabel)
        private val highLabel: TextView? = rootView.findViewById(ResourceIds.levelHighLabel)

        init {
            initLabels()
            initLayout()

        }

        /**
         * Gives the three labels the dimmed default look and tints the switch track with a
         * checked/unchecked color list, keeping the untinted track when no list is made.
         */
        private fun initLabels() {
            lowLabel?.apply {
                text = DrawableTextUtils.getDisplayString("jbl_LOW")
                setTextColor(ThemeColors.textPrimary)
                alpha = 0.45f
                typeface = FontManager.getInstance().getTypeface(FontRes.regular)
            }
            midLabel?.apply {
                text = DrawableTextUtils.getDisplayString("jbl_MID")
                setTextColor(ThemeColors.textPrimary)
                alpha = 0.45f
                typeface = FontManager.getInstance().getTypeface(FontRes.regular)
            }
            highLabel?.apply {
                text = DrawableTextUtils.getDisplayString("jbl_HIGH")
                setTextColor(ThemeColors.textPrimary)
                alpha = 0.45f
                typeface = FontManager.getInstance().getTypeface(FontRes.regular)
            }
            smartSwitch?.apply {
                val trackDrawable = DrawableTextUtils.getAppDrawable(
                    ZentaliaApplication.instance,
                    0,
                    "global_switch_track"
                )
                val colorList = DrawableTextUtils.createCheckedColorList(
                    ThemeColors.uncheckedColor,
                    ThemeColors.checkedColor
                )
                val tintedDrawable = if (colorList != null) {
                    DrawableTextUtils.tintWithColorList(trackDrawable, colorList)
                } else {
                    trackDrawable
                }
                setTrackDrawable(tintedDrawable)
            }


        }

        /**
         * Maps the stored level strings "1", "2" and "3" to the low, mid and high button ids, and
         * any other string, such as "4" or "", to mid. Returns null only when the chosen button is
         * missing from the layout.
         */
        fun findCheckedIdForLevel(atmos_level: String): Int? {
            var checkedId: Int? = null
            if (TextUtils.equals(atmos_level, "1")) {
                checkedId = lowRadio?.id
            } else if (TextUtils.equals(atmos_level, "2")) {
                checkedId = midRadio?.id
            } else if (TextUtils.equals(atmos_level, "3")) {
                checkedId = highRadio?.id
            } else {
                checkedId = midRadio?.id
            }
            return checkedId
        }

        /**
         * All three buttons and labels go back to the unselected look first, so at most one level
         * is highlighted after each call; an id that matches no button leaves all three dimmed.
         * All three radio buttons must exist, or the !! accesses throw.
         */
        fun highlightLevel(checkId: Int) {
            val highlightColor = ThemeColors.checkedColor
            lowRadio!!.background = null
            midRadio!!.background = null
            highRadio!!.background = null
            lowLabel?.apply {
                setTextColor(ThemeColors.textPrimary)
                alpha = 0.45f
                typeface = FontManager.getInstance().getTypeface(FontRes.regular)
            }
            midLabel?.apply {
                setTextColor(ThemeColors.textPrimary)
                alpha = 0.45f
                typeface = FontManager.getInstance().getTypeface(FontRes.regular)
            }
            highLabel?.apply {
                setTextColor(ThemeColors.textPrimary)
                alpha = 0.45f
                typeface = FontManager.getInstance().getTypeface(FontRes.regular)
            }
            // Use a single GradientDrawable for the RadioButton background.
            val selectedDrawable = DrawableTextUtils.mutateCopy(DrawableTextUtils.getDrawable("device_setting_item_bg")) as GradientDrawable
            // Works on a mutated copy, so recoloring here leaves other users of the same item
            // background unchanged; the three gradient colors are equal, which gives a solid fill.
            selectedDrawable.let { drawable ->
                drawable.setColors(intArrayOf(highlightColor, highlightColor, highlightColor))
                drawable.cornerRadius = ZentaliaApplication.appResources.getDimension(DrawableIds.itemCornerRadius)
            }
            // The branches are compared in order, and the first equal id wins.
            when (checkId) {
                lowRadio!!.id -> {
                    lowRadio!!.background = selectedDrawable
                    lowLabel?.apply {
                        setTextColor(ThemeColors.textPrimary)
                        alpha = 1.0f
                    }
                }
                midRadio!!.id -> {
                    midRadio!!.background = selectedDrawable
                    midLabel?.apply {
                        setTextColor(ThemeColors.textPrimary)
                        alpha = 1.0f
                    }
                }
                highRadio!!.id -> {
                    highRadio!!.background = selectedDrawable
                    highLabel?.apply {
                        setTextColor(ThemeColors.textPrimary)
                        alpha = 1.0f
                    }
                }
            }
        }




        /**
         * Gives the level area a solid rounded background and equal padding on all four sides; the
         * padding dimension is truncated to whole pixels, so 12.7 becomes 12.
         */
        fun initLayout() {
            // Rounded dark background for backgroundView.
            backgroundView?.run {
                val baseColor = Color.parseColor("#393939")
                val bgDrawable = DrawableTextUtils.mutateCopy(DrawableTextUtils.getDrawable("device_setting_item_bg")) as GradientDrawable
                bgDrawable.let { drawable ->
                    drawable.setColors(intArrayOf(baseColor, baseColor, baseColor))
                    drawable.cornerRadius = ZentaliaApplication.appResources.getDimension(DrawableIds.itemCornerRadius)
                }
                background = bgDrawable
            }
            paddingView?.run {
                val padding = ZentaliaApplication.appResources.getDimension(DrawableIds.itemPadding).toInt()
                setPadding(padding, padding, padding, padding)
            }


        }

    }

    /**
     * Highlights mid, the same fallback findCheckedIdForLevel uses for unknown strings; the holder
     * must be an AtmosViewHolder, or the cast throws.
     */
    private fun resetAtmosSelection(holder: RecyclerView.ViewHolder?) = with(holder as AtmosViewHolder) {
        // Fall back to the mid level.
        val checkedId = findCheckedIdForLevel("2")
        // Mark selected state
        checkedId?.let {
            highlightLevel(it)
        }
    }

    /**
     * Runs on user changes to the radio group: updates the highlight, then reports "1", "2" or "3"
     * to the listener; an id that matches no button reports nothing.
     */
    private fun onAtmosRadioChecked(holder: RecyclerView.ViewHolder?, adapter: DevOptionAdapter, group: RadioGroup?, checkedId: Int) = with(holder as AtmosViewHolder) {
        highlightLevel(checkedId)
        // Set level value based on selection.
        if (checkedId == lowRadio!!.id) {
            adapter.listener?.onAtmosLevelChanged("1")  // 1: low
        } else if (checkedId == midRadio!!.id) {
            adapter.listener?.onAtmosLevelChanged("2")  // 2: mid
        } else if (checkedId == highRadio!!.id) {
            adapter.listener?.onAtmosLevelChanged("3")  // 3: high
        }
    }

    /**
     * A null item sends no click callback.
     */
    private fun onItemClicked(item: DevOptionItem?, adapter: DevOptionAdapter, position: Int, view: View) = with(view) {
        item?.run {
            adapter.listener?.onItemClick(position, this)
        }

    }

    /**
     * isPressed is true only while the user touches the switch. That keeps isChecked assignments
     * in onBindViewHolder from being reported, even though they can fire a listener left over from
     * an earlier bind on a recycled row.
     */
    private fun onSwitchToggled(adapter: DevOptionAdapter, view: CompoundButton, checked: Boolean) = with(view) {
        // Only react to user presses, not to changes made from code.
        if (isPressed) {
            adapter.listener?.onSwitchChanged(checked)
        }
    }

    /**
     * Fills the row by holder type; each branch sets text, color and font again, since a recycled
     * view keeps whatever a previous item set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        val smart = smartConfig
        if (holder is TextItemViewHolder) {
            holder.titleView?.run {
                text = item?.title
                setTextColor(ThemeColors.textPrimary)
                typeface = FontManager.getInstance().getTypeface(FontRes.regular)
            }
            holder.subtitleView?.run {
                // The subtitle holds seconds and is shown in whole minutes: "150" becomes 2
                // Minutes, while "45" divides to 0 and shows None, as does an empty subtitle. A
                // non-numeric subtitle makes toInt throw.
                val subtitle = if (StringUtils.isNotEmpty(item?.subTitle)) {
                    val time = item?.subTitle?.toInt()?.div(60)

                    if (time == 0) {
                        DrawableTextUtils.getDisplayString("jbl_None")
                    } else {
                        time.toString() + " " + DrawableTextUtils.getDisplayString("jbl_Minutes")
                    }
                } else {
                    DrawableTextUtils.getDisplayString("jbl_None")
                }
                apply {
                    text = subtitle
                    setTextColor(ThemeColors.accent) // Using accent color for subtitle
                    typeface = FontManager.getInstance().getTypeface(FontRes.regular)
                    val drawable = DrawableTextUtils.getTintedDrawable(item?.more_Name, ThemeColors.textPrimary)
                    if (drawable != null) {
                        // Bounds are set by hand because setCompoundDrawablesRelative uses the
                        // drawable's existing bounds and does not measure it.
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        setCompoundDrawablesRelative(null, null, drawable, null)
                    }
                }
            }
            // Applied to every title row at each bind, because the view may be recycled.
            ViewTouchUtils.setPressAlphaFeedback(holder.itemView)
        } else if (holder is SeekBarViewHolder) {
            holder.titleView?.run {
                text = item?.title
                setTextColor(ThemeColors.textPrimary)
                typeface = FontManager.getInstance().getTypeface(FontRes.regular)
            }
            // Volume uses subTitle for storing values, defaulting to 15.
            val volume = item?.subTitle?.toInt() ?: 15
            // A non-numeric subtitle makes the toInt above throw before this label is set.
            holder.valueView?.run {
                text = volume.toString()
                setTextColor(ThemeColors.textPrimary)
                typeface = FontManager.getInstance().getTypeface(FontRes.regular)
            }
            holder.seekBar?.run {
                // The range is set before the progress, so the value is clamped to 0..32 rather
                // than to the previous maximum.
                max = 32
                progress = volume
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
                    // Only user drags update the number, so the label follows the thumb as it
                    // moves.
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        if (fromUser) {
                            holder.valueView?.text = progress.toString()
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    // Reports once per gesture, when the finger lifts, not on each step; each bind
                    // replaces the previous listener, so a row never reports twice.
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        if (seekBar != null) {
                            val volumeValue = seekBar.progress
                            listener?.onVolumeChanged(volumeValue)
                        }
                    }
                })
            }
        } else if (holder is AtmosViewHolder) {
            holder.titleView?.run {
                text = item?.title
                setTextColor(ThemeColors.textPrimary)
                typeface = FontManager.getInstance().getTypeface(FontRes.regular)
            }
            holder.moreContainer?.run {
                // The more area and the switch are shown exclusively: hasMore shows the area and
                // hides the switch.
                visibility = if (item?.hasMore == true) View.VISIBLE else View.GONE
            }
            holder.smartSwitch?.run {
                // Only the exact string "on" checks the switch; null or any other status leaves it
                // off.
                val smartTr = smart?.smart_config?.atmos?.status
                isChecked = TextUtils.equals(smartTr, "on")

                visibility = if (item?.hasMore == true) View.GONE else View.VISIBLE
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onSwitchToggled(this@DevOptionAdapter, buttonView, isChecked)
                }
            }

            // The RadioGroup check state is reset to mid here and then set to the stored level
            // below. The stored level is shown by highlightLevel through the button background
            // and label alpha.
            holder.radioGroup?.setOnCheckedChangeListener(null)
            // The mid button must exist in the layout; the !! throws otherwise.
            holder.midRadio!!.isChecked = true
            val atmos_level = smart?.smart_config?.atmos?.atmos_level
            if (atmos_level != null) {
                val checkedId = holder.findCheckedIdForLevel(atmos_level)
                checkedId?.let {
                    holder.radioGroup?.check(it)
                    holder.highlightLevel(it)
                }
            } else {
                resetAtmosSelection(holder)
            }
            // Attached last, so only later changes, made by the user, reach onAtmosRadioChecked
            // and the listener.
            holder.radioGroup?.run {
                setOnCheckedChangeListener { group, checkedId ->
                    onAtmosRadioChecked(holder, this@DevOptionAdapter, group, checkedId)
                }
            }
        }
        // Set for every row type, slider and switch rows included; the item and position are those
        // captured at this bind.
        holder.itemView.setOnClickListener{
            onItemClicked(item, this, position, it)
        }

    }


    /**
     * Any view type other than title or slider builds the switch-and-level row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeTitle) {
            val resLayout = ResourceIds2.textItemLayout
            // Inflated with no parent view; attaching the row is left to the RecyclerView.
            val vv = LayoutInflater.from(parent.context).inflate(resLayout, null)
            return TextItemViewHolder(vv)
        } else if (viewType == viewTypeSeekBar) {
            val resLayout = ResourceIds2.seekBarItemLayout
            val vv = LayoutInflater.from(parent.context).inflate(resLayout, null)
            return SeekBarViewHolder(vv)
        } else {
            val resLayout = ResourceIds2.atmosItemLayout
            val vv = LayoutInflater.from(parent.context).inflate(resLayout, null)
            return AtmosViewHolder(vv)
        }
    }


    /**
     * Outbound events: the slider value 0..32 when a drag ends, item clicks with their position,
     * levels as "1", "2" or "3", and the switch state only from user presses.
     */
    interface DevOptionListener {
        fun onVolumeChanged(volume: Int)
        fun onItemClick(position: Int, item: DevOptionItem)
        fun onAtmosLevelChanged(level: String)
        fun onSwitchChanged(status: Boolean) // Callback for switch state change
    }
}
