/*
 * Shows custom toasts built from one layout holding a title and an icon, anchored bottom-center
 * 148 dp above the bottom edge. Success, error and warning variants only choose the icon, and
 * resource-id variants resolve the string before delegating. Only the last toast is held, and it
 * is cancelled before a new one is shown, so messages replace each other rather than queue.
 */
package com.quavorio

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import app.databinding.ItemDeviceBinding
import app.ids.DrawableIds
import com.blankj.utilcode.util.SizeUtils
import com.galsaza.app.ZentaliaApplication

object ToastUtils2 {


    /**
     * Holds the most recently shown toast so the next call can cancel it; it is set after show, so
     * it stays null until the first call.
     */
    private var currentToast: Toast? = null

    // 距底部的偏移
    private val bottomOffset = SizeUtils.dp2px(148F)

    /**
     * Resolves textRes from the caller's context resources, so a missing id throws before any
     * toast is built.
     */
    fun showWithIconRes(context: Context, iconRes: Int, textRes: Int, duration: Int) {
        val text = context.resources.getString(textRes)
        this.showWithIcon(context, iconRes, text, duration)

    }

    fun showWithIcon(context: Context, iconRes: Int, text: String, duration: Int) {
        currentToast?.cancel()

        val inflater = android.view.LayoutInflater.from(context)
        val toast = android.widget.Toast(context)

        ItemDeviceBinding.inflate(inflater).apply {
            titleView.text = text
            iconView.setImageResource(iconRes)
        }.also {
            toast.view = it.root
            // Gravity.BOTTOM makes the y offset a distance up from the bottom edge.
            toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, bottomOffset)
            toast.duration = duration
            toast.show()
        }

        this.currentToast = toast
    }

    // 成功消息👍
    fun showSuccess(context: Context = ZentaliaApplication.instance, textRes: Int, duration: Int = Toast.LENGTH_LONG) {
        // The defaults use the application instance as context and a long duration.
        showWithIconRes(context, DrawableIds.icSuccess, textRes, duration)
    }

    fun showSuccessMessage(context: Context, text: String, duration: Int) {
        this.showWithIcon(context, DrawableIds.icSuccess, text, duration)
    }

    // 异常消息😭
    fun showError(context: Context = ZentaliaApplication.instance, textRes: Int, duration: Int = Toast.LENGTH_LONG) {
        showWithIconRes(context, DrawableIds.icError, textRes, duration)
    }


    fun showErrorMessage(context: Context = ZentaliaApplication.instance, text: String, duration: Int = Toast.LENGTH_LONG) {
        showWithIcon(context, DrawableIds.icError, text, duration)
    }


    // 警告类消息🤨
    fun showWarning(context: Context = ZentaliaApplication.instance, textRes: Int, duration: Int = Toast.LENGTH_LONG) {
        showWithIconRes(context, DrawableIds.icWarning, textRes, duration)
    }

    fun showWarningMessage(context: Context, text: String, duration: Int) {
        showWithIcon(context, DrawableIds.icWarning, text, duration)
    }

    // 普通消息
    fun showPlain(context: Context = ZentaliaApplication.instance, textRes: Int, duration: Int = Toast.LENGTH_LONG) {
        showPlainMessage(context, context.resources.getString(textRes), duration)
    }

    /**
     * Builds the same toast as showWithIcon except that the icon view is GONE, so only the text
     * shows.
     */
    fun showPlainMessage(context: Context = ZentaliaApplication.instance, text: String, duration: Int = Toast.LENGTH_LONG) {
        this.currentToast?.cancel()
        val inflater = android.view.LayoutInflater.from(context)
        val toast = android.widget.Toast(context)

        ItemDeviceBinding.inflate(inflater).apply {
            titleView.text = text
            iconView.visibility = View.GONE
        }.also {
            toast.view = it.root
            toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, bottomOffset)
            toast.duration = duration
            toast.show()
        }

        this.currentToast = toast
    }
}
