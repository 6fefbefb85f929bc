/*
 * Builds a log-out confirmation on the shared confirm layout, which init passes to showDialog as
 * soon as the object is constructed. setRootView then hides the extra view, the image and the
 * title, fills the message from a format string, and labels and wires the two buttons. Confirm
 * dismisses and reports onResult(null) to the listener, and cancel dismisses and reports onCancel.
 */
package com.galsaza.view.dlg

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ids.DimenIds
import app.ids.FontIds
import app.ids.LayoutIds
import app.ids.StringIds
import app.ids.ViewIds
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.ViewTouchUtils
import app.util.DrawableTextUtils
import ui.BaseDialog

/**
 * 注销提示弹框
 */
class LogOutDialog(fragmentActivity: FragmentActivity) : BaseDialog(fragmentActivity) {
    /**
     * The dialog is dismissed before the listener is told, so the callback runs with the dialog
     * already closed, and the result carries no payload.
     */
    private fun onLogOutButtonClick(view: View?) {
        dismissDialog()
        listener?.onResult(null)
    }

    private fun onCancelButtonClick(view: View?) {
        dismissDialog()
        listener?.onCancel()
    }

    override fun setRootView(rootView: View?) {
        super.setRootView(rootView)
        // Each lookup is null-checked, so a layout that lacks one of these ids skips that step
        // instead of failing.
        val view = rootView?.findViewById<View>(ViewIds.hidden_view)
        if (view != null) {
            view.visibility = View.GONE
        }
        val viewById = rootView?.findViewById<View>(ViewIds.dialog_image)
        if (viewById != null) {
            viewById.visibility = View.GONE
        }
        // The title is given text, font and size but is then set to GONE below, so only the
        // message shows, and this styling matters only if that visibility line changes.
        val titleText = rootView?.findViewById<TextView>(ViewIds.dialog_title)
        if (titleText != null) {
            titleText.gravity = Gravity.NO_GRAVITY
            titleText.text = DrawableTextUtils.getDisplayString("would_you_like_to_log_out")
            titleText.setTypeface(FontManager.getInstance().getTypeface(FontIds.font_primary))
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DimenIds.dialog_title_text_size))
            titleText.visibility = View.GONE
        }
        val messageText = rootView?.findViewById<TextView>(ViewIds.dialog_message)
        if (messageText != null) {
            // The value named appName is the format pattern itself, and its placeholder is filled
            // with the second string resource.
            val appName = ZentaliaApplication.instance.getString(StringIds.logout_message_format)
            val content = String.format(appName, ZentaliaApplication.instance.getString(StringIds.logout_message_arg))
            messageText.text = content
        }
        val confirmButton = rootView?.findViewById<Button>(ViewIds.btn_confirm)
        val cancelButton = rootView?.findViewById<Button>(ViewIds.btn_cancel)
        val dialogImage = rootView?.findViewById<ImageView>(ViewIds.dialog_image)
        // Confirm is labelled from the display string "log_out" and routed to onLogOutButtonClick,
        // and cancel is routed to onCancelButtonClick.
        if (confirmButton != null) {
            confirmButton!!.setText(DrawableTextUtils.getDisplayString("log_out"))
            ViewTouchUtils.setPressAlphaFeedback(confirmButton)
            confirmButton!!.setOnClickListener(View.OnClickListener { v: View -> onLogOutButtonClick(v) })
        }
        if (cancelButton != null) {
            cancelButton.text = DrawableTextUtils.getDisplayString("jbl_CANCEL")
            ViewTouchUtils.setPressAlphaFeedback(cancelButton)
            cancelButton.setOnClickListener(View.OnClickListener { v: View -> onCancelButtonClick(v) })
        }
    }

    /**
     * Because this runs at construction, callers do not call showDialog themselves; NoticeDialog
     * uses the same layout id.
     */
    init {
        showDialog(LayoutIds.dialog_confirm)
    }
}
