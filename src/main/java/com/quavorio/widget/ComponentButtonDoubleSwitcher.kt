/*
 * A two-option toggle that shows the left text (titleText) or the right text (subtitleText) as
 * selected. Setting chooseLeft, leftText or rightText calls build(), which restyles both halves,
 * copies in the texts and reattaches click listeners. A click sets chooseLeft, which rebuilds at
 * once, and then reports the new side to onChooseChanged. The height is always fixed.
 */
package com.quavorio.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.R
import com.quavorio.dp
import app.databinding.TextPairBinding

class ComponentButtonDoubleSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Passed as the EXACTLY height in onMeasure.
     */
    private val fixHeight = 34.dp

    private var binding: TextPairBinding

    /**
     * Changing this from code restyles the views but never calls onChooseChanged; only the click
     * listeners in build() do.
     */
    var chooseLeft = true
        set(value) {
            field = value
            build()
        }
    var onChooseChanged: ((chooseLeft: Boolean) -> Unit)? = null

    var leftText: CharSequence = ""
        set(value) {
            field = value
            build()
        }

    var rightText: CharSequence = ""
        set(value) {
            field = value
            build()
        }

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.text_pair, this, true)
        binding = TextPairBinding.bind(root)
        setBackgroundResource(R.drawable.bg_switcher)
        build()
    }

    private fun build() {

        // Each tag holds whether that half is selected, so exactly one is true: chooseLeft = false
        // gives titleText false and subtitleText true.
        binding.titleText.tag = chooseLeft
        binding.subtitleText.tag = !chooseLeft

        listOf(binding.titleText, binding.subtitleText).forEach {
            val chose = it.tag as Boolean
            it.setTextColor(it.context.getColor(if (chose) R.color.text_selected else R.color.text_primary))
            // Resource id 0 removes the background from the unselected half.
            it.setBackgroundResource(if (chose) R.drawable.bg_switcher_selected else 0)
        }

        binding.titleText.text = leftText
        binding.subtitleText.text = rightText

        // Setting chooseLeft runs build() before the callback fires, so the callback sees the
        // updated views. Tapping the half that is already selected still calls the callback.
        binding.titleText.setOnClickListener {
            chooseLeft = true
            onChooseChanged?.invoke(chooseLeft)
        }

        binding.subtitleText.setOnClickListener {
            chooseLeft = false
            onChooseChanged?.invoke(chooseLeft)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is ignored and the width spec is passed through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixHeight, MeasureSpec.EXACTLY))
    }
}
