/*
 * Shows a bottom pop-up dialog whose content is the BaseButtonBinding layout, with the dialog
 * itself bound as its view model. Confirm and cancel are forwarded to the CalvoLinEventListener
 * when called directly, and cancel is also forwarded on back press.
 */
package com.quavorio.calvolin

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import com.quavorio.BottomPopUpDialog
import app.databinding.BaseButtonBinding
import app.ids.DialogTheme

/**
 * 专用对话框
 */
class TwsDialog(
    activity: Activity, private val eventListener: CalvoLinEventListener
) : BottomPopUpDialog(
    activity, DialogTheme.bottomPopUp
) {
    // 主动触发确认事件
    fun notifyConfirm() {
        eventListener.onConfirm()
    }

    // 按返回键时触发取消事件
    override fun onBackPressed() {
        super.onBackPressed()
        // Cancel is reported only after the base class has handled the back press.
        eventListener.onCancel()
    }

    // 主动触发取消事件
    fun notifyCancel() {
        eventListener.onCancel()
    }

    // 自定义对话框的内容
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = BaseButtonBinding.inflate(LayoutInflater.from(context))
        binding.setViewModel(this)
        setContentView(binding.root)
    }
}
