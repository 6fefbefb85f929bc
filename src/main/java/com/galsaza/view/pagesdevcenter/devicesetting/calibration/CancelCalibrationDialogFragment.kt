/*
 * Shows a non-cancelable bottom dialog whose message joins two localized strings. Views are looked
 * up and the text is set on each resume, and confirm and cancel taps pass through
 * ClickUtils.isFastClick. show removes this instance before showing it, and dismiss forwards to
 * the base class only while the dialog is on screen.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calibration

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StringIds
import app.util.DrawableTextUtils
import com.galsaza.utils.ClickUtils
import com.galsaza.view.oobe.BaseBottomDialogFragment
import logging.AppLogger

/**
 * 取消音场校准的对话框
 */
class CancelCalibrationDialogFragment : BaseBottomDialogFragment() {

    private var rootView: View? = null
    private var closeButton: View? = null
    private var confirmButton: android.widget.Button? = null
    private var cancelButton: android.widget.Button? = null
    private var messageView: TextView? = null

    /**
     * Called from onResume, so the lookups, listeners and message text are applied again each time
     * the dialog resumes.
     */
    private fun initView() {
        closeButton = rootView?.findViewById(ResourceIds.close_view)
        messageView = rootView?.findViewById(ResourceIds.message_text)
        confirmButton = rootView?.findViewById(ResourceIds.confirm_button)
        cancelButton = rootView?.findViewById(ResourceIds.cancel_button)

        confirmButton?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)

        val msg1 = DrawableTextUtils.getDisplayString("jbl_Cancel_Calibration__")
        val msg2 = DrawableTextUtils.getDisplayString("jbl_To_Calibrate_later__find_the__Calibration__option_from_product_control_page_")
        messageView?.text = "$msg1 $msg2"
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // This removal is committed before super.show commits its add, and FragmentManager runs
        // transactions in commit order, so the instance is removed before it is added again.
        manager.beginTransaction().remove(this).commit()
        super.show(manager, tag)
    }

    override fun dismiss() {
        val dialog = dialog
        // Calling dismiss when the dialog is missing or already hidden does not reach the base
        // dismiss.
        if (dialog != null && dialog.isShowing) {
            super.dismiss()
        }

        val act = activity
        val supportFragmentManager = act?.supportFragmentManager

        // The fragment manager is read only for this log line, which fires when the fragment has
        // no activity.
        if (supportFragmentManager == null) {
            AppLogger.debug("Device", "${TAG}:dismiss supportFragmentManager is null")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds.confirm_button -> {
                // Returns early when ClickUtils.isFastClick reports a rapid repeat tap.
                if (ClickUtils.isFastClick()) {
                    return
                }
            }

            ResourceIds.cancel_button -> {
                if (ClickUtils.isFastClick()) {
                    return
                }
            }

        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the root's layout params from the layout file are ignored.
        rootView =
            LayoutInflater.from(context).inflate(ResourceIds2.dialog_cancel_calibration, null)
        AppLogger.debug("UI", "page=" + CancelCalibrationDialogFragment::class.java.simpleName + ":onCreate")
        return rootView
    }

    override fun onResume() {
        super.onResume()
        initView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            // Not cancelable, so the back key does not close the dialog; it closes only through a
            // dismiss call.
            dialog.setCancelable(false)
            if (null != window) {
                window.setBackgroundDrawable(
                    ColorDrawable(ContextCompat.getColor(requireContext(), StringIds.dialog_background))
                )
            }
        }
    }

    companion object Companion {
        private var TAG = CancelCalibrationDialogFragment::class.java.simpleName
    }
}
