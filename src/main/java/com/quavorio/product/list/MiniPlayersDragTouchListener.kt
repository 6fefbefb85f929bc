/*
 * Acts as a vertical LinearLayoutManager and as a touch listener that resizes a stacked
 * mini-player panel by dragging. Each drag move on the panel view reports a new height and open
 * percentage through onHeight, clamped between the collapsed and expanded heights. On release the
 * height either snaps back to the current fold status or flips the status, and a coroutine
 * animates toward the target. Heights are read from the LiveData values on each use, and
 * currentHeight holds the resting height that release and updateHeight compare against. The list
 * scrolls vertically only while unfolded.
 */
package com.quavorio.product.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.quavorio.discover.util.Tools
import com.quavorio.music.mini.MiniPlayerState
import com.quavorio.music.mini.MiniPlayersItemDecoration
import com.quavorio.product.list.EnumFoldStatus.FOLD
import com.quavorio.product.list.EnumFoldStatus.UNFOLD
import com.quavorio.product.list.EnumMoveDirection.DOWN
import com.quavorio.product.list.EnumMoveDirection.UP
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import res.R
import app.thread.AppDispatchers

class MiniPlayersDragTouchListener(
    context: Context,
    private val onHeight: (height: Int, percent: Int) -> Unit,
    private val miniPlayersLayoutHeight: LiveData<Int>,
    private val miniPlayerMaxExpandedHeight: LiveData<Int>,
    private val miniPlayerItems: LiveData<List<MiniPlayerState>>,
    private val coroutineScope: CoroutineScope,
    private val onScrollDirection: (state: EnumMoveDirection) -> Unit
) : LinearLayoutManager(context), View.OnTouchListener {

    private var touchedView: View? = null
    private var bounceJob: Job? = null
    /**
     * Used both as the delay in milliseconds between animation frames and as the multiplier in the
     * step-size formula.
     */
    private val animSpeed = 16
    /**
     * Added to both the collapsed and the expanded height.
     */
    private val handleHeight = SizeUtils.dp2px(36f)
    /**
     * The resting height of the current fold status, not the live layout height; toggleFoldStatus
     * measures the release distance from it.
     */
    private var currentHeight = 0
    private var foldStatus = FOLD
    /**
     * -1 means no drag is in progress; it is set on an accepted ACTION_DOWN and reset on
     * ACTION_UP.
     */
    private var lastRawY = -1
    private var lastDownY = -1

    /**
     * handleHeight is declared above this block, so it is already set when collapsedHeight reads
     * it.
     */
    init {
        onHeight(collapsedHeight, 0)
        currentHeight = collapsedHeight
    }

    val collapsedHeight: Int
        get() {
            val last = miniPlayerItems.value?.lastOrNull()
            return handleHeight + MiniPlayersItemDecoration.itemSpan(last)
        }

    /**
     * For example, with a cap of 400, items totalling 600 and a handle of 108 px, the result is
     * 508. A cap of 0 or less means no cap.
     */
    private val expandedHeight: Int
        get() {
            val maxExpandedHeight = miniPlayerMaxExpandedHeight.value ?: 0
            val itemHeight = MiniPlayersItemDecoration.totalHeight(miniPlayerItems.value)
            return if (maxExpandedHeight <= 0) {
                itemHeight + handleHeight
            } else {
                minOf(maxExpandedHeight, itemHeight) + handleHeight
            }
        }

    /**
     * More items give a larger divisor, which gives smaller steps and so more animation frames.
     */
    private val durationDivisor: Int
        get() {
            val items = miniPlayerItems.value ?: return 100
            return when {
                items.size <= 1 -> 100
                items.size <= 5 -> 150
                else -> 300
            }
        }

    /**
     * Returns null when there is nothing to animate. Example: a distance of 500 with divisor 150
     * gives 500*16/150 = 53 px per frame. A very short distance rounds to 0 and falls back to 80,
     * and the loop then clamps that step to the target.
     */
    private fun computeStepHeight(finalHeight: Int, currentHeight: Int?): Int? {
        if (currentHeight == null) return null
        if (finalHeight == currentHeight) return null
        val distance = abs(finalHeight - currentHeight)
        val stepHeight = distance * animSpeed / durationDivisor
        return if (stepHeight > 0) stepHeight else 80
    }

    /**
     * Ten percent of the resting height; at 300 px a release within 30 px snaps back.
     */
    private val snapThreshold: Int
        get() = currentHeight / 10

    private fun isSingleItem(): Boolean = (miniPlayerItems.value?.size ?: 0) <= 1

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Touches on any other view are consumed by returning true.
        return when (v?.id) {
            R.id.rv_audio_player_list -> handleScrollTouch(v, event)
            R.id.tv_panel -> handleDragTouch(v, event)
            else -> true
        }
    }

    /**
     * Consumes move events while scrolling is disabled, which stops the list from dragging while
     * it is folded; other actions pass through.
     */
    private fun handleScrollTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                return !canScrollVertically()
            }
        }
        return false
    }

    /**
     * Folded heights reset to collapsed, and unfolded heights are re-clamped into the current
     * range. onHeight is called only when the height changes. Example: with collapsed 100,
     * expanded 500 and target 300, the percent is 50.
     */
    fun updateHeight() {
        val currentLayoutHeight = miniPlayersLayoutHeight.value ?: return
        val targetHeight = when (foldStatus) {
            FOLD -> collapsedHeight
            UNFOLD -> clampHeight(currentLayoutHeight)
        }
        val totalOpenedHeight = expandedHeight - collapsedHeight
        val percent = if (totalOpenedHeight > 0) {
            (targetHeight - collapsedHeight) * 100 / totalOpenedHeight
        } else {
            100
        }
        if (targetHeight != currentLayoutHeight) {
            onHeight(targetHeight, percent)
        }
        this.currentHeight = getTargetHeight(foldStatus)
    }

    private fun handleDragTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // A rejected press leaves lastRawY at -1, so the move events that follow are
                // dropped by the guard below.
                if (isSingleItem() || Tools.isJobActive(bounceJob)) {
                    return true
                }

                lastRawY = event.rawY.toInt()
                lastDownY = -1
                touchedView = v
                return true
            }
        }

        if (event?.action == MotionEvent.ACTION_UP) {
            toggleFoldStatus()
            lastRawY = -1
            touchedView = null
            return true
        }

        if (lastRawY <= 0 || event == null || v != touchedView) {
            return true
        }

        val rawY = event.rawY.toInt()
        val layoutHeight = miniPlayersLayoutHeight.value ?: 0
        // Moving the finger up lowers rawY and grows the panel. For example, layout 200, lastRawY
        // 800 and rawY 780 give 220 before clamping.
        val newHeight = clampHeight(layoutHeight + (lastRawY - rawY))
        val totalOpenedHeight = expandedHeight - collapsedHeight
        val percent = if (totalOpenedHeight > 0) {
            (newHeight - collapsedHeight) * 100 / totalOpenedHeight
        } else {
            100
        }
        onHeight(newHeight, percent)
        onScrollDirection(if (rawY > lastRawY) DOWN else UP)
        lastRawY = rawY
        return true
    }

    private fun clampHeight(value: Int): Int {
        val maxHeight = expandedHeight
        // If the expanded height is not positive, only the lower bound applies.
        return if (maxHeight <= 0) {
            maxOf(collapsedHeight, value)
        } else {
            minOf(maxOf(collapsedHeight, value), maxHeight)
        }
    }

    // Moves the layout height toward the target in fixed steps, one step per animSpeed ms.
    private fun launchHeightBounceAnim(status: EnumFoldStatus) {
        val desiredHeight = getTargetHeight(status)
        // Cancels any running animation so that two loops never write heights at the same time.
        bounceJob?.cancel()
        bounceJob = coroutineScope.launch(AppDispatchers.mainDispatcher) {
            // The step is fixed from the starting distance and the last frame is clamped to the
            // target. The loop rereads the LiveData, so it only advances if onHeight updates that
            // value.
            val stepHeight = computeStepHeight(desiredHeight, miniPlayersLayoutHeight.value) ?: return@launch
            while (true) {
                val currentHeight = miniPlayersLayoutHeight.value ?: break
                val next: Int
                if (desiredHeight > currentHeight) {
                    next = minOf(desiredHeight, currentHeight + stepHeight)
                } else if (desiredHeight < currentHeight) {
                    next = maxOf(desiredHeight, currentHeight - stepHeight)
                } else {
                    break
                }
                val totalOpenedHeight = expandedHeight - collapsedHeight
                val targetPercent = if (totalOpenedHeight > 0) {
                    (next - collapsedHeight) * 100 / totalOpenedHeight
                } else {
                    100
                }
                onHeight(next, targetPercent)
                delay(animSpeed.toLong())
            }
        }
    }

    private fun getTargetHeight(status: EnumFoldStatus): Int {
        return when (status) {
            FOLD -> collapsedHeight
            UNFOLD -> expandedHeight
        }
    }

    private fun toggleFoldStatus() {
        val currentHeight = miniPlayersLayoutHeight.value ?: return
        // Example: resting at 100 (folded) with a threshold of 10, a release at 105 animates back
        // to 100, while a release at 180 unfolds.
        if (abs(this.currentHeight - currentHeight) <= snapThreshold) {
            launchHeightBounceAnim(foldStatus)
            return
        }

        foldStatus = foldStatus.opposite()
        this.currentHeight = getTargetHeight(foldStatus)
        launchHeightBounceAnim(foldStatus)
    }

    override fun canScrollVertically(): Boolean {
        return UNFOLD == foldStatus && super.canScrollVertically()
    }

    companion object
}
