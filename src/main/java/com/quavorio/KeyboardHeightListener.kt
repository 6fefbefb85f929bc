/*
 * Callback interface; KeyboardVisibilityWatcher calls it on every global layout pass.
 */
package com.quavorio

/**
 * 软键盘显示状态及高度变化的回调
 */
interface KeyboardHeightListener {
    fun onKeyboardVisibilityChanged(isVisible: Boolean, height: Int)
}
