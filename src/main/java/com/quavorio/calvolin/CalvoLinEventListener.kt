package com.quavorio.calvolin

/**
 * 弹窗的确认/取消事件回调。
 */
interface CalvoLinEventListener {
    // 确认事件
    fun onConfirm()

    // 取消事件，按返回键时也会触发
    fun onCancel()
}
