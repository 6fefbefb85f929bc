/*
 * Shows a bottom-sheet dialog that offers a setup step and passes the user's choice to callbacks.
 * onCreateView inflates the layout, stores it in rootView and wires the close area, close icon and
 * setup button to this fragment's onClick. onStart then adds a back-key handler and sets the
 * window background. Closing by area, icon or back key dismisses the dialog and calls
 * closeListener. The setup button dismisses, calls setupListener, then hands a package name and
 * deep link to AppLauncher.openAppOrUrl.
 */
package com.galsaza.view.oobe

import androidx.core.content.ContextCompat
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.galsaza.utils.AppLauncher
import app.ids.ColorIds
import app.ids.LayoutIds
import app.ids.ResourceIds
import logging.AppLogger

class SetupGVANormalDialogFragment : BaseBottomDialogFragment() {

    private var rootView: View? = null
    private var closeView: View? = null
    private var closeIcon: ImageView? = null
    private var chooseHomeButton: Button? = null

    /**
     * Public and nullable; when it is unset, closing only dismisses the dialog.
     */
    var closeListener: OnCloseListener? = null
    private var setupListener: OnSetupListener? = null

    fun setSetupListener(listener: OnSetupListener) {
        setupListener = listener
    }

    /**
     * Reads rootView, so it must run after onCreateView has assigned it; a view id missing from
     * the layout leaves its field null and that control without a click listener.
     */
    private fun initView() {
        closeView = rootView?.findViewById(ResourceIds.closeArea)
        closeIcon = rootView?.findViewById(ResourceIds.closeIcon)
        chooseHomeButton = rootView?.findViewById(ResourceIds.setupButton)
        chooseHomeButton?.setOnClickListener(this)
        closeView?.setOnClickListener(this)
        closeIcon?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds.closeArea -> {
                dismissDialog()
                closeListener?.onClose()
            }

            ResourceIds.closeIcon -> {
                dismissDialog()
                closeListener?.onClose()
            }

            // Order here is dismiss, then setupListener, then the external launch, so the listener
            // runs before the other app is opened.
            ResourceIds.setupButton -> {
                dismissDialog()
                setupListener?.onSetup()
                AppLauncher.openAppOrUrl(
                    context,
                    "com.google.android.apps.chromecast.app",
                    "googlehome://setup/device/choose-home"
                )
            }
        }

    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, which is why the lint warning is suppressed; rootView is set
        // inside apply before initView, which depends on it.
        return LayoutInflater.from(context).inflate(LayoutIds.setupGvaNormalDialog, null).apply {
            this@SetupGVANormalDialogFragment.rootView = this
            AppLogger.d(
                "UI", "page=" + SetupGVANormalDialogFragment::class.java.simpleName + ":onCreate"
            )
            initView()
        }
    }

    override fun onStart() {
        super.onStart()
        this.dialog?.apply {
            setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Returning true consumes the back key and stops the dialog's default cancel,
                    // so back goes through the same dismiss-and-notify path as the close controls;
                    // other keys return false and keep their default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissDialog()
                        closeListener?.onClose()
                        return true
                    }
                    return false
                }

            })
            window?.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), ColorIds.setupDialogBackground))
            )
        }
    }

    interface OnCloseListener {
        fun onClose()
    }

    interface OnSetupListener {
        fun onSetup()
    }
}
