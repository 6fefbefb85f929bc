package com.quavorio.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A DJ effect bar: dragging up or down from the touch point raises the level, in steps, up to
 * maxLevel (EffectBarTouchListener); the level falls back to 0 on release. Each level change is
 * passed to onLevelChanged.
 */
class DJEffectBar2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var onLevelChanged: ((level: Int, bar: DJEffectBar2) -> Unit)? = null

    var maxLevel: Int = 100
        set(value) {
            field = value
            installTouchListener()
        }

    init {
        installTouchListener()
    }

    private fun installTouchListener() {
        setOnTouchListener(
            EffectBarTouchListener(
                maxLevel = maxLevel,
                onStart = {},
                onLevelChange = { level -> onLevelChanged?.invoke(level, this) },
                onStop = {},
            )
        )
    }
}
