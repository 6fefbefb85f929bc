/*
 * Shows a bottom dialog that tells the user their sign-in session expired and cannot be closed by
 * back or outside touch. Its sign-in and later actions go to an optional SessionExpiredListener
 * set through setListener. The layout binding receives this fragment, and the message and button
 * texts are looked up through DrawableTextUtils on view creation and again on every start. On
 * start the window background colour is applied after a 300 ms delay on a main-thread handler, and
 * onStop clears that pending work.
 */
package com.galsaza.view.account

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.SessionExpiredDialogBinding
import com.galsaza.view.oobe.BaseBottomDialogFragment
import androidx.core.content.ContextCompat
import res.ColorIds
import logging.AppLogger
import app.util.DrawableTextUtils

class AccountSessionExpiredTipDialogFragment : BaseBottomDialogFragment(){
    interface SessionExpiredListener {
        fun onSignIn()
        fun onLater()
    }

    companion object {
        private val TAG = AccountSessionExpiredTipDialogFragment::class.java.simpleName
    }

    /**
     * Main-looper handler owned by this fragment; onStop clears all its messages, so the delayed
     * background change never runs after the dialog stops.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var binding : SessionExpiredDialogBinding? = null

    private var listener : SessionExpiredListener ?= null

    /**
     * With no listener set, the click does nothing; the same holds for onSignInClicked.
     */
    fun onLaterClicked(){
        listener?.onLater()
    }

    fun onCloseClicked(){
    }

    fun onSignInClicked(){
        listener?.onSignIn()
    }

    fun setListener(listener: SessionExpiredListener?) {
        this.listener = listener
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SessionExpiredDialogBinding.inflate(inflater,container,false)
        // Hands this fragment to the layout's fragment binding variable.
        binding?.fragment = this@AccountSessionExpiredTipDialogFragment

        AppLogger.d( "UI", "page=${AccountSessionExpiredTipDialogFragment::class.java.simpleName}:onCreate")
        initView()
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Apply the dialog window background after a short delay
        val dialog = dialog
        if (null != dialog) {
            val window = dialog.window
            // The runnable calls requireContext, which throws once the fragment is detached;
            // clearing the handler in onStop keeps a pending post from running then.
            handler.postDelayed({
                window?.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(
                            requireContext(),
                            ColorIds.dialog_background
                        )
                    )
                )
            }, 300)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // If the dialog is still cancelled from code, dismissing keeps the fragment in step
            // with the dialog.
            dialog.setOnCancelListener { _: DialogInterface? -> dismiss() }
        }
        // Runs again after onCreateView, so the texts are set again each time the dialog starts.
        initView()
    }

    override fun onStop() {
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    private fun initView(){
        binding?.messageText?.text = DrawableTextUtils.getDisplayString("login_session_has_expired_prompt")
        binding?.cancelButton?.setBtnText(DrawableTextUtils.getDisplayString("sign_in_uppercase"))
        binding?.loginButton?.setBtnText(DrawableTextUtils.getDisplayString("jbl_LATER"))
    }

    override fun onClick(view: View?) {}
}
