/*
 * Shows the parameter knobs for one effect algorithm on top of an image chosen for that algorithm,
 * placing and styling them with ConstraintSet rules per algorithm. Setting `algorithm` hides the
 * five item views, then builds the image and the Classic or Amp layout, either at once or on the
 * next layout pass, and finally completes a CompletableDeferred. setValues runs in the host's
 * lifecycleScope and waits for that deferred before binding each UiSlotValue, by index, to a knob,
 * its label and its divider. While the view is attached, it observes the view model's selected
 * time value to mark one time knob as tapping. The view measures itself to a fixed size taken from
 * the algorithm's type.
 */
package com.quavorio.partyband.guitarpreset.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import app.R
import app.click.setInvisible
import app.click.setVisible
import app.databinding.StackedCardsBinding
import com.blankj.utilcode.util.ColorUtils
import com.quavorio.toIntRounded
import com.quavorio.partyband.guitarpreset.SlotDetailActivity
import com.quavorio.partyband.guitarpreset.SlotDetailViewModel
import com.quavorio.partyband.guitarpreset.UiAlgorithmType
import com.quavorio.partyband.guitarpreset.toOffOrValueText
import com.quavorio.partyband.guitarpreset.getAlgorithmType
import com.quavorio.partyband.guitarpreset.toLevelIcon
import com.quavorio.partyband.guitarpreset.getParamLabelRes
import com.quavorio.partyband.guitarpreset.toUiAlgorithm
import com.quavorio.v5protocol.bean.devinfofeat.Algorithm
import com.quavorio.v5protocol.bean.devinfofeat.SlotValueTypeEnum
import com.galsaza.view.pagesmsccontent.Toaster
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

/**
 * A ConstraintLayout whose children come from the stacked_cards layout. Only the two constructors
 * shown exist, and both inflate through init.
 */
class GuitarPresetSlotDetailView : ConstraintLayout {
    /**
     * Set in init during construction, so every lazy list below can read it safely after that.
     */
    private lateinit var binding: StackedCardsBinding

    /**
     * The five item bindings in slot order; values[i] in setValues maps to items[i]. There is no
     * third item, so values[2] lands on fourthItem and values[4] on sixthItem.
     */
    private val items by lazy {
        with(binding) {
            listOf(firstItem, secondItem, fourthItem, fifthItem, sixthItem)
        }
    }
    /**
     * The knobs of the items, in the same order as items, so pkvs[i], nameTvs[i] and items[i]
     * always belong to the same slot.
     */
    private val pkvs by lazy { items.map { it.knobView } }
    /**
     * Label TextViews in slot order, parallel to pkvs.
     */
    private val nameTvs by lazy { items.map { it.labelText } }

    /**
     * Casts the context to SlotDetailActivity on first access, so the view must be hosted directly
     * in that activity. viewModels returns a Lazy, which is why callers read vm.value.
     */
    private val vm by lazy { (context as SlotDetailActivity).viewModels<SlotDetailViewModel>() }

    /**
     * The view model's selected value, emitted only when it differs from the previous one. It is
     * first read in onAttachedToWindow.
     */
    private val timeInitTappingItem by lazy { vm.value.selectedValue.distinctUntilChanged() }

    // Completed once the layout for the current algorithm has been built; setValues waits for it
    private var layoutWithChangeAlgorithmCompleter: CompletableDeferred<Unit>? = null

    // The layout listener waiting to build the current algorithm, if any
    private var pendingLayoutListener: View.OnLayoutChangeListener? = null

    // The label colour last set by the build routine, per label
    private val normalLabelColors = mutableMapOf<TextView, Int>()

    /**
     * Called from each knob's touch callback with the slot value bound to that knob by the latest
     * setValues.
     */
    var onKnobTouch: ((UiSlotValue, MotionEvent) -> Unit)? = null
    /**
     * Called when a time-type slot's divider is clicked, with that divider as the anchor view and
     * the slot's value.
     */
    var onTimeTap: ((View, UiSlotValue) -> Unit)? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * Takes the divider views in slot order, parallel to values. Only the first values.size items
     * are touched, so dividers of later slots keep their previous state.
     */
    private fun buildBottomArea(values: List<UiSlotValue>) {
        val divider = items

        for (i in values.indices) {
            val d = divider[i].dividerView
            val v = values[i]
            // Only time-type parameters get a tappable divider; any other type hides it.
            if (values[i].value.type.isTimeType()) {
                setVisible(d)
                // Captures d and v per iteration, so each listener reports its own slot, not the
                // last one in the loop.
                d.setOnClickListener {
                    onTimeTap?.invoke(d, v)
                }
            } else {
                setInvisible(d)
            }
        }
    }

    /**
     * Posted to the view's message queue, so the image is set after the current layout or setter
     * work has finished.
     */
    private fun buildIvMaterial() {
        post {
            binding.imageView.apply {
                // With no algorithm, or no UI mapping for it, this falls back to resource id 0.
                val res = algorithm?.toUiAlgorithm()?.let { uiAlgorithm ->
                    uiAlgorithm.img
                } ?: 0

                setImageResource(res)
            }
        }
    }

    /**
     * Starts from an empty ConstraintSet, not a clone, so each item root gets only these bare
     * rules when it is applied. The build routines then clone this reset state and add the rules
     * for the new algorithm.
     */
    private fun clearConstraintsAndInvisibleItems() {
        var cs = ConstraintSet()
        val knobIds = items.map { it.root.id }
        knobIds.forEach { id ->
            cs.apply {
                // Every item starts invisible; a build routine makes visible only the items its
                // algorithm uses, so unused slots stay hidden.
                setVisibility(id, View.INVISIBLE)
                constrainWidth(id, ConstraintSet.WRAP_CONTENT)
                constrainHeight(id, ConstraintSet.WRAP_CONTENT)
            }
        }
        cs.applyTo(this)
    }

    /**
     * attachToRoot is true, so the inflated views become children of this view, and bind reads
     * them from the returned root.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        binding = StackedCardsBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.stacked_cards, this, true)
        )
    }

    /**
     * Returns the size onMeasure forces. For example, an algorithm of Amp type gives
     * Size(434.toIntRounded(), 339.toIntRounded()), and a null algorithm or a null type gives 0 by
     * 0.
     */
    private fun materialImageSize(): Size {
        return algorithm?.getAlgorithmType()?.let { type ->
            when (type) {
                UiAlgorithmType.Classic -> Size(418.toIntRounded(), 448.toIntRounded())
                UiAlgorithmType.Amp -> Size(434.toIntRounded(), 339.toIntRounded())
                UiAlgorithmType.Cab -> Size(418.toIntRounded(), 222.toIntRounded())
            }
        } ?: Size(0, 0)
    }

    /**
     * Styles one label for a knob size and records its colour in normalLabelColors, so that
     * setValues can restore it when a value is no longer edited. The default colour is
     * GColorCommonWhite.
     */
    private fun paramsNameTextStyle(
        tv: TextView,
        size: KnobSize,
        color: Int = ColorUtils.getColor(R.color.GColorCommonWhite)
    ) {
        val textAppearance =
            if (size == KnobSize.XS) R.style.TextParamNameXS else R.style.TextParamName
        // Applied before setTextColor, because a text appearance can carry its own colour, and the
        // explicit colour must win.
        tv.setTextAppearance(textAppearance)
        tv.setTextColor(color)
        normalLabelColors[tv] = color
        (tv.layoutParams as ViewGroup.MarginLayoutParams).run {
            // The top margin grows with knob size: XS uses 3, S 4, M 6 and L 7, each passed
            // through toIntRounded.
            topMargin = when (size) {
                KnobSize.XS -> 3.toIntRounded()
                KnobSize.S -> 4.toIntRounded()
                KnobSize.M -> 6.toIntRounded()
                KnobSize.L -> 7.toIntRounded()
            }
            // Reassigning layoutParams is what makes the changed margin take effect.
            tv.layoutParams = this
        }
    }

    /**
     * The observer exists only while the view is attached; this also triggers the first access to
     * vm, so the context cast happens here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not tied to a lifecycle, so the matching removeObserver in
        // onDetachedFromWindow is what stops the updates.
        timeInitTappingItem.observeForever(onTimeTapping)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timeInitTappingItem.removeObserver(onTimeTapping)
    }

    /**
     * Resets every time-styled knob to Time, then marks the one whose tag equals the selected
     * value as TimeTapping. A null selection leaves all of them as Time.
     */
    private val onTimeTapping = Observer<UiSlotValue?> { timeTapping ->
        val pkvsToUpdate =
            pkvs.filter { it.style == PKVStyle.Time || it.style == PKVStyle.TimeTapping }
        // Knobs already in TimeTapping are included, so the previous tapping knob loses that state
        // before the new one is marked.
        pkvsToUpdate.forEach { it.style = PKVStyle.Time }
        if (timeTapping != null) {
            // Tags are set to UiSlotValue objects in setValues, so this matching depends on the
            // values bound last.
            pkvsToUpdate.find { it.tag == timeTapping }?.style = PKVStyle.TimeTapping
        }
    }

    /**
     * Binds values to knobs after any algorithm build has finished. If the context is not a
     * LifecycleOwner, nothing is launched and the call does nothing.
     */
    fun setValues(values: List<UiSlotValue>) {
        (context as? LifecycleOwner)?.lifecycleScope?.launch {
            // Suspends until the current layout build completes. If algorithm was never set, the
            // deferred is null and the binding runs at once.
            layoutWithChangeAlgorithmCompleter?.await()

            if (algorithm != null) {
                // An empty list, or one with more than the five knobs, binds nothing and leaves
                // the dividers as they were.
                if (values.isNotEmpty() && values.size <= pkvs.size) {
                    repeat(values.size) { index ->
                        pkvs[index].apply {
                            // The slot's value type drives range, formatting and style below.
                            val type = values[index].value.type

                            // The range is set before the value, so the new value is read against
                            // this slot's range.
                            valueRange = type.intRange
                            value = values[index].value.valueToUiInt()
                            // Maps the knob's integer progress to display content. For example, a
                            // compressor ratio progress of 35 shows "3.5", and tremolo shape shows
                            // an icon instead of text.
                            valueFormatter = { progress ->
                                when (type) {
                                    SlotValueTypeEnum.ACID_FX_COMPRESSOR_RATIO -> ValueFormatContent(
                                        text = (progress / 10.0f).toString(),
                                        iconResId = null
                                    )

                                    SlotValueTypeEnum.ACID_MOD_TREMOLO_SHAPE -> ValueFormatContent(
                                        text = null,
                                        iconResId = progress.toLevelIcon()
                                    )

                                    SlotValueTypeEnum.ACID_AMP_ACCOUSTIC_NOTCH,
                                    SlotValueTypeEnum.ACID_AMP_STUDIO_BASS_NOTCH,
                                    -> ValueFormatContent(text = progress.toOffOrValueText(), iconResId = null)

                                    else -> ValueFormatContent(text = progress.toString(), iconResId = null)
                                }
                            }
                            // Time types take priority; only non-time tremolo shape gets BigIcon,
                            // and every other type is Regular.
                            style = when {
                                type.isTimeType() -> PKVStyle.Time

                                type == SlotValueTypeEnum.ACID_MOD_TREMOLO_SHAPE -> PKVStyle.BigIcon

                                else -> PKVStyle.Regular
                            }
                            // The closure captures this call's values list, so touches report the
                            // value from the most recent binding of this knob.
                            onTouchEventChange = { event ->
                                onKnobTouch?.invoke(values[index], event)
                            }
                            // This tag is what onTimeTapping matches against the selected value.
                            tag = values[index]
                            // Labels get the string resource for the type, or an empty text when
                            // the type has none.
                            nameTvs[index].apply {
                                text = values[index].value.type.getParamLabelRes()?.let { resId ->
                                    context.getString(resId)
                                } ?: ""
                                // Edited values switch to the edited colour. Other values get
                                // the colour the build routine set through paramsNameTextStyle.
                                setTextColor(
                                    if (values[index].isEdited) {
                                        context.getColor(R.color.GColorEdited)
                                    } else {
                                        // Falls back to the current colour for a label that no
                                        // build routine has styled yet.
                                        normalLabelColors[this] ?: currentTextColor
                                    }
                                )
                            }
                        }
                    }

                    // Runs only after all knobs are bound, with the same values list.
                    buildBottomArea(values)
                }
            } else {
                // Reached when the awaited build finished but algorithm is null, including when it
                // was set back to null.
                Toaster.show("no algorithm")
            }
        }
    }

    /**
     * Lays out and colours the items for Classic-type algorithms. It clones the current
     * constraints, which are the reset rules from clearConstraintsAndInvisibleItems, adds rules
     * only for the items this algorithm uses, and applies them. Items not named here stay
     * invisible.
     */
    private fun buildClassicStyleItemsLayoutAndDecoration() {
        ConstraintSet().apply {
            clone(this@GuitarPresetSlotDetailView)
            // Each branch places items with the helper calls, makes them visible, sets widths, and
            // then sets knob size and colours and label style. Label sizes always match their knob
            // sizes.
            when (algorithm) {
                Algorithm.HMFX_Algo_Mod_Green_Phaser,
                Algorithm.HMFX_Algo_Mod_Dream_Phaser,
                Algorithm.HMFX_Algo_Mod_Minivibe,
                Algorithm.HMFX_Algo_Mod_Simple_Chorus,
                -> {
                    // Width for the two flanking knobs only; the centre knob keeps wrap content.
                    val prSize = 82
                    setTopToParentTop(R.id.secondItem, 94.toIntRounded())
                    // The centre item sits at top 94. The first item sits higher, at 34, to its
                    // left (end to start, 10 apart), and the fourth item sits to its right.
                    setHorizontalBias(R.id.secondItem)
                    setTopToParentTop(R.id.firstItem, 34.toIntRounded())
                    setEndToStart(R.id.firstItem, R.id.secondItem, 10.toIntRounded())
                    connectStartToEnd(R.id.fourthItem, R.id.firstItem)
                    setStartToEnd(R.id.fourthItem, R.id.secondItem, 10.toIntRounded())
                    val ids = intArrayOf(R.id.secondItem, R.id.firstItem, R.id.fourthItem)

                    ids.forEach {
                        setVisibility(it, ConstraintSet.VISIBLE)
                    }
                    // takeLast(2) of [second, first, fourth] gives first and fourth, the two
                    // M-sized knobs.
                    ids.takeLast(2).forEach {
                        constrainWidth(it, prSize.toIntRounded())
                    }

                    // The knob colour is picked per algorithm; the else branch cannot be reached
                    // inside this case but is required for the when to be exhaustive.
                    val indicatorColor = when (algorithm) {
                        Algorithm.HMFX_Algo_Mod_Green_Phaser -> 0xFF708A58.toInt()
                        Algorithm.HMFX_Algo_Mod_Dream_Phaser -> 0xFF77BEF0.toInt()
                        Algorithm.HMFX_Algo_Mod_Minivibe -> 0xFFFFCB61.toInt()
                        Algorithm.HMFX_Algo_Mod_Simple_Chorus -> 0xFFC9E5EA.toInt()
                        else -> context.getColor(R.color.GColorCommonWhite)
                    }
                    // Two of the four algorithms get a black content colour, which is applied to
                    // all three knobs.
                    val indicatorBorder = when (algorithm) {
                        Algorithm.HMFX_Algo_Mod_Minivibe, Algorithm.HMFX_Algo_Mod_Simple_Chorus ->
                            context.getColor(R.color.GColorCommonBlack)
                        else -> context.getColor(R.color.GColorCommonWhite)
                    }
                    // The centre knob is the small XS one; the flanking first and fourth knobs are
                    // M.
                    binding.secondItem.knobView.apply {
                        size = KnobSize.XS
                        color = indicatorColor
                        contentColor = indicatorBorder
                    }
                    binding.run {
                        listOf(firstItem.knobView, fourthItem.knobView).forEach { knob ->
                            knob.apply {
                                size = KnobSize.M
                                color = indicatorColor
                                contentColor = indicatorBorder
                            }
                        }
                    }

                    paramsNameTextStyle(binding.secondItem.labelText, KnobSize.XS)
                    binding.run {
                        listOf(firstItem.labelText, fourthItem.labelText).forEach { tv ->
                            paramsNameTextStyle(tv, KnobSize.M)
                        }
                    }
                }

                Algorithm.HMFX_Algo_Mod_Tremolo,
                Algorithm.HMFX_Algo_Mod_Jetter_Flanger,
                -> { // 4个参数

                    // take(2) gives first and second, the larger 98-wide M knobs chained in one
                    // row at top 17; takeLast(2) gives fourth and fifth, the 64-wide XS knobs in a
                    // second chain.
                    val ids = intArrayOf(R.id.firstItem, R.id.secondItem, R.id.fourthItem, R.id.fifthItem)
                    val bottomChainedIds = ids.take(2)
                    val topChainedIds = ids.takeLast(2)

                    setTopToParentTop(ids[0], 17.toIntRounded())
                    createHorizontalChain(bottomChainedIds.toIntArray())
                    // A 48 end margin on first spaces the two M knobs apart within their chain.
                    setMargin(R.id.firstItem, ConstraintSet.END, 48.toIntRounded())

                    connectStartToEnd(R.id.secondItem, R.id.firstItem)
                    // Fourth's end is tied to first's start, which positions the smaller pair
                    // relative to the larger one.
                    connectEndToStart(R.id.fourthItem, R.id.firstItem)

                    createHorizontalChain(topChainedIds.toIntArray())
                    connectStartToEnd(R.id.fifthItem, R.id.fourthItem)

                    ids.forEach { setVisibility(it, ConstraintSet.VISIBLE) }

                    bottomChainedIds.forEach { constrainWidth(it, 98.toIntRounded()) }
                    topChainedIds.forEach { constrainWidth(it, 64.toIntRounded()) }

                    val indicatorColor = when (algorithm) {
                        Algorithm.HMFX_Algo_Mod_Tremolo -> 0xFFA4B465.toInt()
                        Algorithm.HMFX_Algo_Mod_Jetter_Flanger -> 0xFFEA5B6F.toInt()
                        else -> context.getColor(R.color.GColorCommonWhite)
                    }

                    binding.run {
                        listOf(firstItem.knobView, secondItem.knobView).forEach { knob ->
                            knob.apply {
                                size = KnobSize.M
                                color = indicatorColor
                                contentColor = context.getColor(R.color.GColorCommonWhite)
                            }
                        }

                        val topKnobs = listOf(fourthItem.knobView, fifthItem.knobView)
                        topKnobs.forEach { knob ->
                            knob.apply {
                                size = KnobSize.XS
                                color = indicatorColor
                                contentColor = context.getColor(R.color.GColorCommonWhite)
                            }
                        }

                        listOf(firstItem.labelText, secondItem.labelText).forEach { tv ->
                            paramsNameTextStyle(tv, KnobSize.M)
                        }
                        listOf(fourthItem.labelText, fifthItem.labelText).forEach { tv ->
                            paramsNameTextStyle(tv, KnobSize.XS)
                        }
                    }
                }

                // Two M knobs, each 98 wide, chained side by side at top 45 with a 48 gap.
                Algorithm.HMFX_Algo_Mod_Shiver_Vibrato, Algorithm.HMFX_Algo_Mod_Grand_Vibrato -> {
                    val ids = intArrayOf(R.id.firstItem, R.id.secondItem)
                    setTopToParentTop(R.id.firstItem, 45.toIntRounded())
                    createHorizontalChain(ids)
                    setMargin(R.id.firstItem, ConstraintSet.END, 48.toIntRounded())

                    connectStartToEnd(R.id.secondItem, R.id.firstItem)

                    ids.forEach {
                        setVisibility(it, ConstraintSet.VISIBLE)
                        constrainWidth(it, 98.toIntRounded())
                    }

                    val indicatorColor = when (algorithm) {
                        Algorithm.HMFX_Algo_Mod_Shiver_Vibrato -> 0xFFF5CBCB.toInt()
                        Algorithm.HMFX_Algo_Mod_Grand_Vibrato -> 0xFF3D74B6.toInt()
                        else -> context.getColor(R.color.GColorCommonWhite)
                    }

                    binding.run {
                        listOf(firstItem.knobView, secondItem.knobView).forEach { knob ->
                            knob.apply {
                                size = KnobSize.M
                                color = indicatorColor
                                contentColor = context.getColor(R.color.GColorCommonWhite)
                            }
                        }
                        listOf(firstItem.labelText, secondItem.labelText).forEach { tv ->
                            paramsNameTextStyle(tv, KnobSize.M)
                        }
                    }
                }

                Algorithm.HMFX_Algo_Delay_Pure_Eko,
                Algorithm.HMFX_Algo_Delay_Analog_Eko,
                Algorithm.HMFX_Algo_Delay_Ekopress_900,
                Algorithm.HMFX_Algo_Delay_Sweetie,
                -> { // 3个参数
                    // takeLast(2) gives second and fourth, two 80-wide XS knobs chained at top 56
                    // with a 52 gap. The first item sits alone below them at 132 as the large L
                    // knob.
                    val ids = intArrayOf(R.id.firstItem, R.id.secondItem, R.id.fourthItem)
                    val bottomChainedIds = ids.takeLast(2)
                    setTopToParentTop(R.id.secondItem, 56.toIntRounded())
                    createHorizontalChain(bottomChainedIds.toIntArray())
                    connectStartToEnd(R.id.fourthItem, R.id.secondItem)
                    setMargin(R.id.secondItem, ConstraintSet.END, 52.toIntRounded())

                    setTopToParentTop(R.id.firstItem, 132.toIntRounded())
                    setHorizontalBias(R.id.firstItem)

                    ids.forEach {
                        setVisibility(it, ConstraintSet.VISIBLE)
                    }
                    bottomChainedIds.forEach {
                        constrainWidth(it, 80.toIntRounded())
                    }

                    val indicatorColor = when (algorithm) {
                        Algorithm.HMFX_Algo_Delay_Pure_Eko -> 0xFF3952A0.toInt()
                        Algorithm.HMFX_Algo_Delay_Analog_Eko -> 0xFFEAC8A6.toInt()
                        Algorithm.HMFX_Algo_Delay_Ekopress_900 -> 0xFFDC3C22.toInt()
                        Algorithm.HMFX_Algo_Delay_Sweetie -> 0xFF0F828C.toInt()
                        else -> context.getColor(R.color.GColorCommonWhite)
                    }
                    // Only this one delay algorithm gets black content on the two small knobs.
                    val indicatorBorder =
                        if (algorithm == Algorithm.HMFX_Algo_Delay_Analog_Eko) {
                            context.getColor(R.color.GColorCommonBlack)
                        } else {
                            context.getColor(R.color.GColorCommonWhite)
                        }
                    binding.run {
                        listOf(secondItem.knobView, fourthItem.knobView).forEach { knob ->
                            knob.apply {
                                size = KnobSize.XS
                                color = indicatorColor
                                contentColor = indicatorBorder
                            }
                        }

                        // The large knob always uses white with black content, whatever the delay
                        // algorithm is.
                        firstItem.knobView.apply {
                            size = KnobSize.L
                            color = context.getColor(R.color.GColorCommonWhite)
                            contentColor = context.getColor(R.color.GColorCommonBlack)
                        }
                    }

                    listOf(
                        binding.secondItem.labelText,
                        binding.fourthItem.labelText
                    ).forEach { tv ->
                        paramsNameTextStyle(tv, KnobSize.XS)
                    }

                    paramsNameTextStyle(binding.firstItem.labelText, KnobSize.L)

                }

                // One S knob placed at top 75.
                Algorithm.HMFX_Algo_Fx_NoiseGate -> { // 单参数
                    setTopToParentTop(R.id.firstItem, 75.toIntRounded())
                    setHorizontalBias(R.id.firstItem)
                    setVisibility(R.id.firstItem, ConstraintSet.VISIBLE)

                    val indicatorColor = 0xFFFF8686.toInt()
                    binding.firstItem.knobView.apply {
                        size = KnobSize.S
                        color = indicatorColor
                        contentColor = context.getColor(R.color.GColorCommonWhite)
                    }
                    paramsNameTextStyle(binding.firstItem.labelText, KnobSize.S)
                }

                // Two S knobs, each 82 wide, chained in one row at top 75.
                Algorithm.HMFX_Algo_Fx_Expander -> { // 2个参数
                    setTopToParentTop(R.id.firstItem, 75.toIntRounded())
                    connectStartToEnd(R.id.secondItem, R.id.firstItem)
                    val ids = intArrayOf(R.id.firstItem, R.id.secondItem)
                    createHorizontalChain(ids)
                    ids.forEach {
                        constrainWidth(it, 82.toIntRounded())
                        setVisibility(it, ConstraintSet.VISIBLE)
                    }

                    val indicatorColor = 0xFF78B9B5.toInt()
                    binding.apply {
                        listOf(firstItem.knobView, secondItem.knobView).forEach { knob ->
                            knob.apply {
                                size = KnobSize.S
                                color = indicatorColor
                                contentColor = context.getColor(R.color.GColorCommonWhite)
                            }
                        }

                        listOf(firstItem.labelText, secondItem.labelText).forEach { tv ->
                            paramsNameTextStyle(tv, KnobSize.S)
                        }
                    }
                }

                // A two by two grid: first and second form the top row at 23 with a 25 start gap,
                // and fourth and fifth sit 16 below first and second, each item 100 wide.
                Algorithm.HMFX_Algo_Fx_Compressor -> {
                    val ids = intArrayOf(R.id.firstItem, R.id.secondItem, R.id.fourthItem, R.id.fifthItem)
                    val topChainedIds = ids.take(2)
                    setTopToParentTop(R.id.firstItem, 23.toIntRounded())
                    connectStartToEnd(R.id.secondItem, R.id.firstItem)
                    setMargin(R.id.secondItem, ConstraintSet.START, 25.toIntRounded())
                    createHorizontalChain(topChainedIds.toIntArray())

                    setTopToBottom(R.id.fourthItem, R.id.firstItem, 16.toIntRounded())
                    connectTopToBottom(R.id.fourthItem, R.id.firstItem)
                    setTopToBottom(R.id.fifthItem, R.id.secondItem, 16.toIntRounded())
                    connectTopToBottom(R.id.fifthItem, R.id.secondItem)

                    ids.forEach { knobId ->
                        constrainWidth(knobId, 100.toIntRounded())
                        setVisibility(knobId, ConstraintSet.VISIBLE)
                    }

                    val indicatorColor = 0xFF01715B.toInt()
                    binding.apply {

                        listOf(firstItem.knobView, secondItem.knobView,
                            fourthItem.knobView, fifthItem.knobView).forEach { knob ->
                            knob.apply {
                                size = KnobSize.S
                                color = indicatorColor
                                contentColor = context.getColor(R.color.GColorCommonWhite)
                            }
                        }
                        listOf(firstItem.labelText, secondItem.labelText,
                            fourthItem.labelText, fifthItem.labelText).forEach { tv ->
                            paramsNameTextStyle(tv, KnobSize.S)
                        }
                    }

                }

                // All four items go in one chain at top 34, each 56 wide, with XS knobs that are
                // black.
                Algorithm.HMFX_Algo_Fx_Wah, Algorithm.HMFX_Algo_Fx_AutoWah -> {
                    val ids = intArrayOf(R.id.firstItem, R.id.secondItem, R.id.fourthItem, R.id.fifthItem)
                    setTopToParentTop(ids.first(), 34.toIntRounded())
                    ids.takeLast(3).forEach { id ->
                        connectStartToEnd(id, R.id.firstItem)
                    }
                    createHorizontalChain(ids)

                    ids.forEach { knob ->
                        constrainWidth(knob, 56.toIntRounded())
                        setVisibility(knob, ConstraintSet.VISIBLE)
                    }

                    // Used here as the label colour, passed as the third argument to
                    // paramsNameTextStyle, so these labels are black rather than the default
                    // white.
                    val indicatorBorder = context.getColor(R.color.GColorCommonBlack)
                    binding.run {
                        listOf(
                            firstItem.knobView,
                            secondItem.knobView,
                            fourthItem.knobView,
                            fifthItem.knobView
                        ).forEach { knob ->
                            knob.apply {
                                size = KnobSize.XS
                                color = Color.BLACK
                                contentColor = context.getColor(R.color.GColorCommonWhite)
                            }
                        }
                        listOf(
                            firstItem.labelText,
                            secondItem.labelText,
                            fourthItem.labelText,
                            fifthItem.labelText
                        ).forEach { tv ->
                            paramsNameTextStyle(tv, KnobSize.XS, indicatorBorder)
                        }
                    }
                }

                // The same row layout as the wah case but with three items, and labels in the
                // default white.
                Algorithm.HMFX_Algo_Fx_Distortion -> {
                    val ids = intArrayOf(R.id.firstItem, R.id.secondItem, R.id.fourthItem)
                    setTopToParentTop(ids.first(), 34.toIntRounded())
                    ids.takeLast(2).forEach { id ->
                        connectStartToEnd(id, R.id.firstItem)
                    }
                    createHorizontalChain(ids)

                    ids.forEach {
                        constrainWidth(it, 56.toIntRounded())
                        setVisibility(it, ConstraintSet.VISIBLE)
                    }

                    binding.run {
                        listOf(
                            firstItem.knobView,
                            secondItem.knobView,
                            fourthItem.knobView
                        ).forEach { knob ->
                            knob.apply {
                                size = KnobSize.XS
                                color = Color.BLACK
                                contentColor = context.getColor(R.color.GColorCommonWhite)
                            }
                        }
                        listOf(
                            firstItem.labelText,
                            secondItem.labelText,
                            fourthItem.labelText
                        ).forEach { tv ->
                            paramsNameTextStyle(tv, KnobSize.XS)
                        }
                    }
                }

                // One M knob placed at top 70.
                Algorithm.HMFX_Algo_Mod_Mxr_Phase_90 -> { // 单参数
                    setTopToParentTop(R.id.firstItem, 70.toIntRounded())
                    setHorizontalBias(R.id.firstItem)
                    setVisibility(R.id.firstItem, ConstraintSet.VISIBLE)

                    val indicatorColor = 0xFFFF894F.toInt()
                    binding.firstItem.knobView.apply {
                        size = KnobSize.M
                        color = indicatorColor
                        contentColor = context.getColor(R.color.GColorCommonWhite)
                    }
                    paramsNameTextStyle(binding.firstItem.labelText, KnobSize.M)
                }

                // One small-knob row plus one large knob below it; there are five items in total.
                Algorithm.HMFX_Algo_Delay_Sweep_Eko -> {
                    val ids = intArrayOf(
                        R.id.firstItem,
                        R.id.secondItem,
                        R.id.fourthItem,
                        R.id.fifthItem,
                        R.id.sixthItem
                    )
                    // takeLast(4) gives second, fourth, fifth and sixth, the 56-wide XS row at top
                    // 56; slice(2..4) gives fourth, fifth and sixth, which are tied to second's
                    // end.
                    val topChainedIds = ids.takeLast(4)
                    val bottomChainedIds = ids.slice(2..4)
                    setTopToParentTop(R.id.secondItem, 56.toIntRounded())
                    createHorizontalChain(topChainedIds.toIntArray())
                    bottomChainedIds.forEach { id ->
                        connectStartToEnd(id, R.id.secondItem)
                    }
                    // The first item, the L knob, is placed alone at 132, below the row.
                    setTopToParentTop(R.id.firstItem, 132.toIntRounded())
                    setHorizontalBias(R.id.firstItem)

                    ids.forEach { knob ->
                        setVisibility(knob, ConstraintSet.VISIBLE)
                    }
                    topChainedIds.forEach { knob ->
                        constrainWidth(knob, 56.toIntRounded())
                    }

                    binding.run {
                        listOf(
                            secondItem.knobView,
                            fourthItem.knobView,
                            fifthItem.knobView,
                            sixthItem.knobView,
                        ).forEach { knob ->
                            knob.apply {
                                size = KnobSize.XS
                                color = 0xFF58A0C8.toInt()
                                contentColor = context.getColor(R.color.GColorCommonWhite)
                            }
                        }

                        firstItem.knobView.apply {
                            size = KnobSize.L
                            color = context.getColor(R.color.GColorCommonWhite)
                            contentColor = context.getColor(R.color.GColorCommonBlack)
                        }
                        listOf(
                            secondItem.labelText,
                            fourthItem.labelText,
                            fifthItem.labelText,
                            sixthItem.labelText
                        ).forEach { tv ->
                            paramsNameTextStyle(tv, KnobSize.XS)
                        }
                        paramsNameTextStyle(firstItem.labelText, KnobSize.L)
                    }
                }

                // The first item is centred at top 43, with second and fourth chained 14 below it;
                // all three are 114 wide with M knobs.
                Algorithm.HMFX_Algo_Reverb_Dattorro -> {
                    val ids = intArrayOf(R.id.firstItem, R.id.secondItem, R.id.fourthItem)
                    val bottomChainedIds = ids.takeLast(2)
                    setTopToParentTop(R.id.firstItem, 43.toIntRounded())
                    setHorizontalBias(R.id.firstItem)
                    setTopToBottom(R.id.secondItem, R.id.firstItem, 14.toIntRounded())
                    createHorizontalChain(bottomChainedIds.toIntArray())
                    connectStartToEnd(R.id.fourthItem, R.id.secondItem)

                    ids.forEach {
                        setVisibility(it, ConstraintSet.VISIBLE)
                        constrainWidth(it, 114.toIntRounded())
                    }

                    // Despite its name, this value is used as the fill colour of all three knobs.
                    val indicatorBorder = 0xFF3CB4BA.toInt()
                    binding.run {
                        listOf(
                            firstItem.knobView,
                            secondItem.knobView,
                            fourthItem.knobView
                        ).forEach { knob ->
                            knob.apply {
                                size = KnobSize.M
                                color = indicatorBorder
                                contentColor = context.getColor(R.color.GColorCommonWhite)
                            }
                        }
                        listOf(
                            firstItem.labelText,
                            secondItem.labelText,
                            fourthItem.labelText
                        ).forEach { tv ->
                            paramsNameTextStyle(tv, KnobSize.M)
                        }
                    }
                }

                else -> {}
            }

            // Applies once, after the whole case, so an unmatched algorithm still reapplies the
            // cloned reset state.
            applyTo(this@GuitarPresetSlotDetailView)
        }
    }

    /**
     * Lays out Amp-type algorithms as one row of up to five 56-wide XS knobs with borders. The
     * shared chain is built first, and each case then sets the row's top offset, bias and colours.
     */
    private fun buildAmpStyleItemsLayoutAndDecoration() {
        ConstraintSet().apply {
            clone(this@GuitarPresetSlotDetailView)
            val ids = intArrayOf(
                R.id.firstItem,
                R.id.secondItem,
                R.id.fourthItem,
                R.id.fifthItem,
                R.id.sixthItem
            )
            // The chain head anchors the whole row to the parent's top; each case then pushes it
            // down with a top margin.
            connectTopToParentTop(ids[0])
            createHorizontalChain(ids)
            // Every later item is tied to first's end, so the row follows the head.
            ids.takeLast(4).forEach { id ->
                connectStartToEnd(id, R.id.firstItem)
            }

            ids.forEach { id ->
                setVisibility(id, ConstraintSet.VISIBLE)
                constrainWidth(id, 56.toIntRounded())
            }

            // algorithm is copied to a local val, so it can be compared against fixed values
            // inside the nested branches.
            when (val algorithm = algorithm) {
                Algorithm.HMFX_Algo_TubeAmpBlackface,
                Algorithm.HMFX_Algo_TubeAmpBass,
                Algorithm.HMFX_Algo_TubeAmpJazzSound,
                Algorithm.HMFX_Algo_Accoustic_Amp,
                -> {
                    setMargin(R.id.firstItem, ConstraintSet.TOP, 65.toIntRounded())
                    // A bias of 0.25 shifts the row toward the start side of the image.
                    setHorizontalBias(R.id.firstItem, 0.25f)

                    // Only Blackface and Bass get their own fill colour; JazzSound and Acoustic
                    // fall to white, with black content chosen below.
                    val indicatorColor = when (algorithm) {
                        Algorithm.HMFX_Algo_TubeAmpBlackface -> 0xFF222222.toInt()
                        Algorithm.HMFX_Algo_TubeAmpBass -> 0xFF657491.toInt()
                        else -> context.getColor(R.color.GColorCommonWhite)
                    }
                    val indicatorContentColor =
                        if (
                            algorithm == Algorithm.HMFX_Algo_TubeAmpJazzSound ||
                            algorithm == Algorithm.HMFX_Algo_Accoustic_Amp
                        ) {
                            context.getColor(R.color.GColorCommonBlack)
                        } else {
                            context.getColor(R.color.GColorCommonWhite)
                        }
                    val indicatorBorder =
                        if (algorithm == Algorithm.HMFX_Algo_TubeAmpBlackface) {
                            context.getColor(R.color.GColorCommonWhite)
                        } else {
                            context.getColor(R.color.GColorCommonBlack)
                        }
                    // Styles all five knobs, including any whose item is hidden.
                    pkvs.forEach {
                        it.apply {
                            size = KnobSize.XS
                            color = indicatorColor
                            contentColor = indicatorContentColor
                            showBorder = true
                            borderColor = indicatorBorder
                        }
                    }
                    nameTvs.forEach { tv ->
                        paramsNameTextStyle(tv, KnobSize.XS)
                    }
                }

                Algorithm.HMFX_Algo_TubeAmpJump6507,
                Algorithm.HMFX_Algo_TubeAmpUKCrunch,
                Algorithm.HMFX_Algo_TubeAmpDriveJM45,
                Algorithm.HMFX_Algo_TubeAmpUSMetal,
                -> {
                    // The top offset is 245 for Jump6507 and 255 for the other three amps in this
                    // case.
                    val imgHeight = if (algorithm == Algorithm.HMFX_Algo_TubeAmpJump6507) {
                        245
                    } else {
                        255
                    }
                    setMargin(R.id.firstItem, ConstraintSet.TOP, imgHeight.toIntRounded())

                    val indicatorColor = when (algorithm) {
                        Algorithm.HMFX_Algo_TubeAmpJump6507 -> Color.BLACK
                        Algorithm.HMFX_Algo_TubeAmpUKCrunch -> 0xFFFFDFB3.toInt()
                        Algorithm.HMFX_Algo_TubeAmpDriveJM45 -> 0xFFE6AC53.toInt()
                        else -> context.getColor(R.color.GColorCommonWhite)
                    }
                    // The else branch here is USMetal, which gets black content.
                    val indicatorContentColor = when (algorithm) {
                        Algorithm.HMFX_Algo_TubeAmpUKCrunch -> Color.BLACK

                        Algorithm.HMFX_Algo_TubeAmpJump6507,
                        Algorithm.HMFX_Algo_TubeAmpDriveJM45,
                        -> context.getColor(R.color.GColorCommonWhite)

                        else -> context.getColor(R.color.GColorCommonBlack)
                    }
                    val indicatorBorder = if (algorithm == Algorithm.HMFX_Algo_TubeAmpJump6507) {
                        context.getColor(R.color.GColorCommonWhite)
                    } else {
                        context.getColor(R.color.GColorCommonBlack)
                    }
                    // USMetal labels are white; the other three amps in this case use black
                    // labels.
                    val textColor = if (algorithm == Algorithm.HMFX_Algo_TubeAmpUSMetal) {
                        context.getColor(R.color.GColorCommonWhite)
                    } else {
                        context.getColor(R.color.GColorCommonBlack)
                    }
                    pkvs.forEach {
                        it.apply {
                            size = KnobSize.XS
                            color = indicatorColor
                            contentColor = indicatorContentColor
                            showBorder = true
                            borderColor = indicatorBorder
                        }
                    }
                    nameTvs.forEach { tv ->
                        paramsNameTextStyle(tv, KnobSize.XS, textColor)
                    }
                }

                // A top offset of 115 with white knobs that have black content and borders.
                Algorithm.HMFX_Algo_TubeAmpYellowTweed -> {
                    val imgHeight = 115

                    setMargin(R.id.firstItem, ConstraintSet.TOP, imgHeight.toIntRounded())

                    val indicatorColor = context.getColor(R.color.GColorCommonWhite)
                    val indicatorContentColor = context.getColor(R.color.GColorCommonBlack)
                    val indicatorBorder = context.getColor(R.color.GColorCommonBlack)
                    pkvs.forEach {
                        it.apply {
                            size = KnobSize.XS
                            color = indicatorColor
                            contentColor = indicatorContentColor
                            showBorder = true
                            borderColor = indicatorBorder
                        }
                    }
                    nameTvs.forEach { tv ->
                        paramsNameTextStyle(tv, KnobSize.XS)
                    }
                }

                // A top offset of 249 with a bias of 0.75, which shifts the row toward the end
                // side; labels and content are black.
                Algorithm.HMFX_Algo_TubeAmpBritishLead -> {
                    setMargin(R.id.firstItem, ConstraintSet.TOP, 249.toIntRounded())
                    setHorizontalBias(R.id.firstItem, 0.75f)

                    val textColor = context.getColor(R.color.GColorCommonBlack)
                    val indicatorBorder = context.getColor(R.color.GColorCommonBlack)
                    pkvs.forEach {
                        it.apply {
                            size = KnobSize.XS
                            color = 0xFFE2E2E2.toInt()
                            contentColor = textColor
                            showBorder = true
                            borderColor = indicatorBorder
                        }
                    }
                    nameTvs.forEach { tv ->
                        paramsNameTextStyle(tv, KnobSize.XS, textColor)
                    }
                }

                // This amp uses four knobs: the sixth item is GONE, and all items widen to 72 to
                // fill the row.
                Algorithm.HMFX_Algo_StudioBass_Amp -> {
                    val imgHeight = 63

                    setMargin(R.id.firstItem, ConstraintSet.TOP, imgHeight.toIntRounded())
                    setHorizontalBias(R.id.firstItem, 0.2f)

                    // GONE rather than invisible, so the hidden item takes no space in the chain.
                    setVisibility(R.id.sixthItem, ConstraintSet.GONE)
                    ids.forEach { id ->
                        constrainWidth(id, 72.toIntRounded())
                    }
                    val indicatorContentColor = context.getColor(R.color.GColorCommonWhite)
                    val indicatorBorder = context.getColor(R.color.GColorCommonWhite)
                    pkvs.forEach {
                        it.apply {
                            size = KnobSize.XS
                            color = 0xFF545E42.toInt()
                            contentColor = indicatorContentColor
                            showBorder = true
                            borderColor = indicatorBorder
                        }
                    }
                    nameTvs.forEach { tv ->
                        paramsNameTextStyle(tv, KnobSize.XS)
                    }
                }

                else -> {}
            }
            // Applied once, after the shared row and the case-specific rules have all been
            // collected.
            applyTo(this@GuitarPresetSlotDetailView)
        }
    }

    /**
     * Ignores the parent's measure specs and always measures to the exact size from
     * materialImageSize, so the view is 0 by 0 until an algorithm with a type is set.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(materialImageSize().width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(materialImageSize().height, View.MeasureSpec.EXACTLY)
        )
    }

    /**
     * The setter drives the whole rebuild. Setting the same value again does nothing, so a view
     * that is already built is not reset.
     */
    var algorithm: Algorithm? = null
        set(value) {
            if (field != value) {
                field = value
                // Hides all items at once, so the old algorithm's knobs do not show while the new
                // layout waits.
                clearConstraintsAndInvisibleItems()
                // Drops a listener queued for an earlier value, so only the latest algorithm gets
                // built on the next layout pass.
                pendingLayoutListener?.let { removeOnLayoutChangeListener(it) }
                pendingLayoutListener = null
                // A fresh, uncompleted deferred is created on a real change unless one is still
                // pending, which is then kept. Any setValues call made from now until a build
                // finishes waits for it.
                if (layoutWithChangeAlgorithmCompleter?.isActive != true) {
                    layoutWithChangeAlgorithmCompleter = CompletableDeferred()
                }

                // Building needs a completed layout, so the build waits for the next layout change
                // if the view has never been laid out or has a layout pass queued.
                if (!isLaidOut || isLayoutRequested) {
                    // The listener captures the setter's value. It matches the field, because any
                    // later change removes this listener first.
                    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View, left: Int, top: Int, right: Int,
                            bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            // Removed at the first call, so each listener builds only once.
                            v.removeOnLayoutChangeListener(this)
                            pendingLayoutListener = null

                            // The image is posted first; the constraint builders then run
                            // synchronously within this callback.
                            buildIvMaterial()
                            // A Cab type, or a null algorithm, builds no items and still completes
                            // the deferred below.
                            when (value?.getAlgorithmType()) {
                                UiAlgorithmType.Classic -> buildClassicStyleItemsLayoutAndDecoration()

                                UiAlgorithmType.Amp -> buildAmpStyleItemsLayoutAndDecoration()

                                else -> {
                                }
                            }

                            // Releases every setValues call waiting on this build.
                            layoutWithChangeAlgorithmCompleter?.complete(Unit)
                        }
                    }.also { pendingLayoutListener = it })
                } else {
                    // The view is already laid out and no layout pass is queued, so the build runs
                    // at once in the same order as the listener path.
                    buildIvMaterial()
                    val type = value?.getAlgorithmType()
                    when (type) {
                        UiAlgorithmType.Classic -> buildClassicStyleItemsLayoutAndDecoration()

                        UiAlgorithmType.Amp -> buildAmpStyleItemsLayoutAndDecoration()

                        else -> {
                        }
                    }
                    // Completed synchronously here, so a later setValues call awaits a deferred
                    // that is already complete and binds at once.
                    layoutWithChangeAlgorithmCompleter?.complete(Unit)
                }
            }
        }
}
