/*
 * Starts watching as soon as it is constructed. On each layout pass it compares the root view's
 * height with the bottom of the visible window frame and reports the result, even when nothing
 * changed. stopWatching detaches it.
 */
package com.quavorio

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * 监听软键盘高度变化的工具类
 */
class KeyboardVisibilityWatcher(
    private val rootView: View,
    private val listener: KeyboardHeightListener
) {

    /**
     * One Rect reused on every layout pass.
     */
    private val visibleFrame = Rect()
    /**
     * Kept in a field so stopWatching can remove this same instance.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout() }

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun onGlobalLayout() {
        // 获取可见区域
        rootView.getWindowVisibleDisplayFrame(visibleFrame)

        // 计算键盘高度
        val screenHeight = rootView.height
        // Example: height 2000 and frame bottom 1200 give 800, which is above 2000 × 0.15 = 300,
        // so the keyboard is reported visible.
        val keyboardHeight = screenHeight - visibleFrame.bottom

        // 判断键盘是否可见（高度大于屏幕的15%视为键盘打开）
        val isKeyboardVisible = keyboardHeight > screenHeight * 0.15

        // 通过回调通知键盘状态变化
        listener.onKeyboardVisibilityChanged(isKeyboardVisible, keyboardHeight)
    }

    /**
     * 停止监听
     */
    fun stopWatching() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
