/*
 * Turns a vertical drag on a view into a stepped level from 0 to maxLevel. It calls onStart on
 * touch down, onLevelChange whenever the level changes, and onStop when the touch ends. Distance
 * is measured from the down point in either direction, and every gesture ends by resetting the
 * level to 0.
 */
package com.quavorio.widget

import android.annotation.SuppressLint
import android.graphics.PointF
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import com.quavorio.log.DebugLog2
import kotlin.math.abs
import kotlin.math.ceil

class EffectBarTouchListener(
    private val maxLevel: Int,
    private val onStart: () -> Unit,
    private val onLevelChange: (level: Int) -> Unit,
    private val onStop: () -> Unit,
): View.OnTouchListener {

    companion object {
        private const val TAG = "DJEffectBar2"
    }

    // 当前拖动所在的档位
    private var currentLevel = 0

    /**
     * Each level spans height/(2*maxLevel), so maxLevel is reached after half the view height. For
     * example, a height of 400 and a maxLevel of 5 give 40 px per level.
     */
    private val View.segmentHeight: Float get() {
        return height / (maxLevel.toFloat() * 2)
    }

    // 保存手按在effect view之后(ACTION_DOWN)时的status
    private var touchOrigin = PointF(0f, 0f)

    // 保存手移动到当前位置时(ACTION_MOVE)与拖动起点的距离status
    private var dragDistance = 0f

    private fun resetLevel() {
        currentLevel = 0
        onLevelChange(currentLevel)
    }

    private fun updateLevel(view: View) {
        // Rounding up makes any movement off the origin at least level 1. A 90 px drag with 40 px
        // segments gives ceil(2.25)=3, and longer drags stay at maxLevel. The haptic tick fires
        // only when the level actually changes.
        val tmpLevel = ceil(dragDistance / view.segmentHeight).toInt().coerceAtMost(maxLevel)
        if (tmpLevel != currentLevel) {
            currentLevel = tmpLevel
            onLevelChange(currentLevel.coerceAtMost(maxLevel))
            view.performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING,
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                DebugLog2.debug(TAG) { "ACTION_DOWN" }
                v.isPressed = true

                touchOrigin = PointF(event.x, event.y)
                onStart()
            }

            MotionEvent.ACTION_MOVE -> {
                DebugLog2.debug(TAG) { "ACTION_MOVE" }
                dragDistance = abs(event.y - touchOrigin.y)
                updateLevel(v)
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL-> {
                DebugLog2.debug(TAG) { "ACTION_UP or ACTION_CANCEL" }
                v.isPressed = false
                touchOrigin = PointF(0f, 0f)
                resetLevel()
                onStop()
            }
        }
        // Consuming every event, including ACTION_DOWN, keeps the later move and up events coming
        // to this listener.
        return true
    }

}
