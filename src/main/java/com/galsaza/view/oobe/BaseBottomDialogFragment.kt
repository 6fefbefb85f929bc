/*
 * Base for dialog fragments shown as a full-size window anchored to the bottom, with no dim, a
 * colored background and a custom window animation. onCreateDialog creates a plain Dialog on the
 * activity, sets the window type and layout flags, and then applies styling, size and gravity;
 * subclasses supply content in onCreateView. The class implements View.OnClickListener, so
 * subclasses can pass themselves to setOnClickListener. It also offers a dismiss that tolerates
 * state loss, optional EventBus registration and lifecycle logging.
 */
package com.galsaza.view.oobe

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.ids.ColorIds
import app.ids.StyleIds
import logging.AppLogger
import org.greenrobot.eventbus.EventBus

/**
 * Left abstract because onClick from View.OnClickListener is not implemented here, so each
 * subclass must provide it.
 */
abstract class BaseBottomDialogFragment : DialogFragment(), View.OnClickListener {

    companion object {
    }

    /**
     * With null input it returns a fresh default LayoutParams without the sizes or gravity;
     * otherwise it edits and returns the same object.
     */
    private fun applyLayoutParams(params: WindowManager.LayoutParams?): WindowManager.LayoutParams {

        if (params == null)
            return WindowManager.LayoutParams()

        params.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
        }
        return params;
    }

    private fun applyWindowStyle(window: Window?) {
        // Skipped when the fragment has no context, because requireContext would throw.
        if (window != null && this.context != null) {
            window.setBackgroundDrawable(ColorDrawable(
                    ContextCompat.getColor(requireContext(), ColorIds.bottom_dialog_background)))
            window.decorView.setPadding(0, 0, 0, 0)
            window.setGravity(Gravity.BOTTOM)
            // These fields are written on the attributes object directly and take effect through
            // the window.attributes assignment below.
            window.attributes.windowAnimations = StyleIds.Dialog_Fullscreen_Anim
            // With no dim behind the window, a subclass such as AlexaSetupReadyDialogFragment
            // paints its own overlay color in onStart.
            window.attributes.dimAmount = 0f
            window.attributes = applyLayoutParams(window.attributes)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        val window = dialog.window
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        // FLAG_LAYOUT_NO_LIMITS lets the window extend outside the screen's normal layout bounds,
        // and passing it as both value and mask changes only that bit.
        window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        applyWindowStyle(window)
        return dialog
    }

    /**
     * Closes the dialog. It may be called after the activity saved its state, and does nothing
     * while the fragment is not added.
     */
    open fun dismissDialog() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    open fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /**
     * Unregisters only when registered, so calling this on a fragment that never registered does
     * nothing.
     */
    open fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Logs before super.onCreate, using the runtime subclass name rather than this base class.
        AppLogger.d("UI", "page=" + this.javaClass.simpleName + ":onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns whatever Fragment does by default, which is no view unless a layout id was given
        // to the constructor, so subclasses override it to supply content.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * This and the lifecycle logs below use the framework Log with a fixed tag, unlike onCreate,
     * which uses AppLogger with the subclass name.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("BaseBottomDialogFragment", "onDestroyView")
    }

    override fun onPause() {
        super.onPause()
        Log.d("BaseBottomDialogFragment", "onPause")
    }

    override fun onResume() {
        super.onResume()
        Log.d("BaseBottomDialogFragment", "onResume")
    }

    override fun onStart() {
        super.onStart()
        Log.d("BaseBottomDialogFragment", "onStart")
    }

    override fun onStop() {
        super.onStop()
        Log.d("BaseBottomDialogFragment", "onStop")
    }
}
