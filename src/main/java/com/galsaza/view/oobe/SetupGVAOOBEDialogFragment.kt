/*
 * Shows a bottom-sheet setup dialog whose close controls ask for confirmation in a second dialog
 * before closing. initView runs from onStart; it fills the message text and wires the close area,
 * close icon and setup button to onClick. Either close control builds a MomentDialog and keeps it
 * in pendingDialog. Accepting that prompt dismisses this dialog and launches the external setup
 * link without calling setupListener; cancelling it dismisses and calls closeListener. The setup
 * button, guarded by ClickUtils.isFastClick, dismisses, calls setupListener and launches the same
 * link.
 */
package com.galsaza.view.oobe

import androidx.core.content.ContextCompat
import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.galsaza.utils.AppLauncher
import com.galsaza.utils.ClickUtils
import ui.BaseDialog
import ui.MomentDialog
import app.ids.ColorIds
import app.ids.LayoutIds
import app.ids.ResourceIds
import app.ids.StringIds
import app.util.DrawableTextUtils
import logging.AppLogger

class SetupGVAOOBEDialogFragment : BaseBottomDialogFragment() {

    private var rootView: View? = null
    private var closeView: View? = null
    private var closeIcon: ImageView? = null
    private var setupButton: Button? = null

    var closeListener: OnCloseListener? = null
    private var setupListener: OnSetupListener? = null

    /**
     * Holds the confirmation dialog last built by a close control; it is checked before another is
     * built, so repeated taps do not stack prompts.
     */
    private var pendingDialog: MomentDialog? = null

    fun setSetupListener(listener: OnSetupListener) {
        setupListener = listener
    }

    private fun initView() {
        // Fills the format string's placeholder with the app name; the !! throws if
        // getDisplayString returns null.
        rootView?.findViewById<TextView>(ResourceIds.messageText)?.let {
            it.text = String.format(
                DrawableTextUtils.getDisplayString("don_t_forget_to_return_to_the_jbl_one_app_for_audio_settings_when_you_re_done")!!,
                it.context.getString(StringIds.appName)
            )
        }
        closeView = rootView?.findViewById(ResourceIds.closeArea)
        closeIcon = rootView?.findViewById(ResourceIds.closeIcon)
        setupButton = rootView?.findViewById(ResourceIds.setupButton)
        setupButton?.setOnClickListener(this)
        closeView?.setOnClickListener(this)
        closeIcon?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds.closeArea -> {
                // Open the prompt dialog unless one is already showing
                if (pendingDialog?.isShowing() == true) {
                    return
                }

                // This is null when the fragment has no activity; the safe calls below then do
                // nothing and no prompt appears.
                pendingDialog = activity?.let { MomentDialog(it) }
                pendingDialog?.setListener(object : BaseDialog.DialogListener {
                    override fun onResult(result: Any?) {
                        // When isFastClick reports true, the result is ignored and this fragment
                        // stays open.
                        if (ClickUtils.isFastClick()) {
                            return
                        }
                        dismissDialog()
                        AppLauncher.openAppOrUrl(
                            context, "com.google.android.apps.chromecast.app",
                            "googlehome://setup/device/choose-home"
                        )
                    }

                    // Declining the prompt is the path that actually closes the setup dialog and
                    // notifies closeListener.
                    override fun onCancel() {
                        dismissDialog()
                        closeListener?.onClose()
                    }

                })
                pendingDialog?.showDialog()
            }

            // Same prompt flow as the close area above, sharing the same pendingDialog guard.
            ResourceIds.closeIcon -> {
                if (pendingDialog?.isShowing() == true) {
                    return
                }
                pendingDialog = activity?.let { MomentDialog(it) }
                pendingDialog?.setListener(object : BaseDialog.DialogListener {
                    override fun onResult(result: Any?) {
                        if (ClickUtils.isFastClick()) {
                            return
                        }
                        dismissDialog()
                        AppLauncher.openAppOrUrl(
                            context, "com.google.android.apps.chromecast.app",
                            "googlehome://setup/device/choose-home"
                        )
                    }

                    override fun onCancel() {
                        dismissDialog()
                        closeListener?.onClose()
                    }

                })
                pendingDialog?.showDialog()
            }

            ResourceIds.setupButton -> {
                // Checked before dismissing, so a tap rejected here leaves the dialog and listener
                // untouched.
                if (ClickUtils.isFastClick()) {
                    return
                }
                dismissDialog()
                setupListener?.onSetup()

                AppLauncher.openAppOrUrl(
                    context, "com.google.android.apps.chromecast.app",
                    "googlehome://setup/device/choose-home"
                )
            }
        }

    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout and stores rootView; wiring is left to initView in onStart, so
        // it reruns on every start and resets the text and listeners.
        return LayoutInflater.from(context).inflate(LayoutIds.setupGvaOobeDialog, null).apply {
            this@SetupGVAOOBEDialogFragment.rootView = this
            AppLogger.d(
                "UI", "page=" + SetupGVAOOBEDialogFragment::class.java.simpleName + ":onCreate"
            )

        }
    }

    override fun onStart() {
        super.onStart()
        this.dialog?.apply {
            window?.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), ColorIds.dialogBackground))
            )
        }
        // Runs after onCreateView has set rootView; repeating it on each start only reassigns the
        // same text and listeners.
        initView()
    }

    interface OnCloseListener {
        fun onClose()
    }

    interface OnSetupListener {
        fun onSetup()
    }
}
