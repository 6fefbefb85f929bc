/*
 * Runs an image and text carousel in a ViewPager2. It keeps the indicator in step with the
 * selected page, moves to the next page on a timer, and wraps scrolling around by sending pages
 * that settle on the edge sentinels to the matching real page. A one-shot layout listener starts
 * the first timer once the pager is visible, and each later page selection restarts it. Idle-state
 * correction calls setCurrentItem, which normally leads back into onPageSelected with the real
 * position.
 */
package com.quavorio.oobe.wifi

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.thread.AppDispatchers
import com.quavorio.hkone.HMPagerIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * OOBE OTA Info 图文轮播的页面切换回调。
 *
 * 这个类为 image/text 轮播增加两项能力：
 * 1. 底部 indicator 与当前页面同步。
 * 2. 无限循环轮播：从最后一页继续向后滑，或从第一页继续向前滑时，都能衔接到另一侧。
 *
 * 循环处理基于 ImageTextAdapter 的哨兵结构；adapter 不是 ImageTextAdapter 时不做循环修正。
 *
 * @param scope 外部提供的协程作用域，用来发起自动轮播任务。
 *
 * @param viewPager 当前正在显示 image/text 轮播的 ViewPager2。
 *                  无限循环逻辑依赖它的 adapter 判断哨兵页位置，
 *                  页面停稳后也需要拿它执行内部 jump。
 *
 * @param pageIndicator 当前轮播底部对应的页码指示器，需要由这里显式同步。
 */
class OOBEOtaPageChangeCallback(
    private val scope: CoroutineScope,
    private val viewPager: ViewPager2,
    private val pageIndicator: HMPagerIndicator
) : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {

    // 负责延迟触发下一页自动轮播。
    private var autoScrollJob: Job? = null

    /**
     * ViewPager2 可见并完成布局后，开始调度自动轮播。
     * 只触发一次，之后即移除自身。
     */
    private val layoutListener: View.OnLayoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        if (viewPager.visibility == View.VISIBLE) {
            // Removing the listener here keeps later layout passes from restarting the countdown;
            // while the pager is not visible the listener stays attached and keeps waiting.
            scheduleAutoScroll(viewPager, 10_000L)
            viewPager.removeOnLayoutChangeListener(layoutListener)
        }
    }

    init {
        // 等待布局完成后再按 10 秒的间隔开始轮播。
        viewPager.addOnLayoutChangeListener(layoutListener)
    }

    private fun scheduleAutoScroll(vp: ViewPager2, delayMs: Long) {
        // Cancelling first leaves at most one pending advance, so each new selection restarts the
        // 10-second wait instead of adding a second timer.
        autoScrollJob?.cancel()
        autoScrollJob = scope.launch(AppDispatchers.mainDispatcher) {
            delay(delayMs)
            // 延迟期间页面可能已卸载，此时不再切页。
            if (!vp.isAttachedToWindow) return@launch
            val currentItem = vp.currentItem
            val adapter = vp.adapter ?: return@launch
            // With 3 real pages itemCount is 5, so moving on from item 3 lands on sentinel 4, and
            // the idle check then jumps to item 1.
            val nextItem = (currentItem + 1) % adapter.itemCount
            vp.setCurrentItem(nextItem, true)
        }
    }

    // 循环处理依赖 ImageTextAdapter 的数据布局：
    // itemCount = realCount + 2，其中 position 0 / last 为哨兵页。
    // 其他 adapter 返回 null，调用方不做循环修正。
    private fun getLoopAdapter(): ImageTextAdapter? {
        return viewPager.adapter as? ImageTextAdapter
    }

    private fun toIndicatorPosition(vp: ViewPager2, position: Int): Int {
        // Adapters without sentinels map each position directly to its dot.
        val adapter = getLoopAdapter() ?: return position
        val realCount = adapter.getDataCount()
        // For realCount 3, positions 0 to 4 map to dots 2, 0, 1, 2, 0.
        return when (position) {
            // 停在第一页哨兵上，对应最后一个真实页，让指示器指向最后一个点。
            0 -> realCount - 1
            // 停在最后一页哨兵上，对应第一个真实页，让指示器指向第一个点。
            realCount + 1 -> 0
            // 普通页统一从 adapter position 换算到从 0 开始的点位下标。
            else -> position - 1
        }
    }

    // 轮播是循环显示的，不允许真正停在两侧哨兵页上。
    // 所以只要当前处于 IDLE，就把停留在哨兵页的位置修正回真实页：
    // 1. 停在末尾哨兵页时，跳到第一个真实页。
    // 2. 停在开头哨兵页时，跳到最后一个真实页。
    override fun onPageScrollStateChanged(state: Int) {
        if (state != ViewPager2.SCROLL_STATE_IDLE) return

        val adapter = getLoopAdapter() ?: return
        val realCount = adapter.getDataCount()
        val currentItem = viewPager.currentItem
        when (currentItem) {
            0 -> {
                // 在第一页前方继续滑动：跳到最后一个真实页
                viewPager.setCurrentItem(realCount, false)
            }
            realCount + 1 -> {
                // 在最后一页后方继续滑动：跳到第一个真实页
                viewPager.setCurrentItem(1, false)
            }
        }
    }

    // 点位变化走索引转换即可保持“哨兵页不计入指示器”的约束。
    override fun onPageSelected(position: Int) {
        // Corrective sentinel jumps also come through here, which resets the timer after a wrap.
        scheduleAutoScroll(viewPager, 10_000L)
        pageIndicator.setCurrentIndex(toIndicatorPosition(viewPager, position))
    }

    fun release() {
        // Stops any pending advance and detaches the listener if it is still attached.
        autoScrollJob?.cancel()
        viewPager.removeOnLayoutChangeListener(layoutListener)
    }
}
