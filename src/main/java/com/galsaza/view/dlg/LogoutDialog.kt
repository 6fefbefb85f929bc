/*
 * Shows a logout confirmation built on the shared common dialog layout. setRootView hides the
 * close button, the edit field and the title text, then fills the description with a localized
 * string formatted with the app name. It labels the two buttons with display strings. Confirming
 * dismisses the dialog and calls onResult with null, and cancelling dismisses it and calls
 * onCancel on the listener that BaseDialog holds.
 */
package com.galsaza.view.dlg

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galsaza.app.ZentaliaApplication

import ui.BaseDialog

import app.R
import app.util.DrawableTextUtils
import com.zalsabex.font.FontManager
import com.galsaza.utils.ViewTouchUtils
import logging.AppLogger

class LogoutDialog(fragmentActivity: FragmentActivity) : BaseDialog(fragmentActivity) {

    init {
        showDialog(R.layout.layout_dialog_common)
        // Logs the page name with the class's simple name on creation.
        AppLogger.d("UI", "page=" + javaClass.simpleName + ":onCreate")
    }

    override fun setRootView(rootView: View?) {
        super.setRootView(rootView)

        rootView?.findViewById<View>(R.id.close)?.visibility = View.GONE

        val editView = rootView?.findViewById<View>(R.id.edt_confirm)
        editView?.visibility = View.GONE

        // The title text view is styled here but then hidden, so only the description carries the
        // question.
        val cancelButton = rootView?.findViewById<TextView?>(R.id.title_text)
        cancelButton?.apply {
            gravity = Gravity.NO_GRAVITY
            text = DrawableTextUtils.getDisplayString("would_you_like_to_log_out")
            typeface =  FontManager.getInstance().getTypeface(R.font.title_font)
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(R.dimen.text_size_normal)
            )

            visibility = View.GONE
        }

        rootView?.findViewById<TextView?>(R.id.tvDescription)?.apply {
            // The string resource is a format string, and the app name is put into it.
            val deviceName = String.format(
                ZentaliaApplication.instance.getString(R.string.exit_wac_setup_dialog_content),
                ZentaliaApplication.instance.getString(R.string.app_name)
            )
            text = deviceName

        }


        val btnOK = rootView?.findViewById<Button?>(R.id.btnOK)
            val btnCancel = rootView?.findViewById<Button?>(R.id.btnCancel)
        val ivClose: ImageView? = rootView?.findViewById<ImageView?>(R.id.edt_confirm)

        btnOK?.apply {
            text = DrawableTextUtils.getDisplayString("log_out")
            ViewTouchUtils.setPressAlphaFeedback(this)
            setOnClickListener {
                dismissDialog()
                // A null result means the user confirmed logout; nothing else is passed back.
                listener?.onResult(null)
            }
        }

        btnCancel?.apply {
            text = DrawableTextUtils.getDisplayString("jbl_CANCEL")
            ViewTouchUtils.setPressAlphaFeedback(this)
            setOnClickListener {
                dismissDialog()
                listener?.onCancel()

            }
        }

    }
}
