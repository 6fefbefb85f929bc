/*
 * Shows a non-cancelable bottom dialog with an icon, a message and an action button that stays
 * disabled until a rear speaker state event reports "detached". It registers on the EventBus in
 * onStart and unregisters in onDestroyView. While registered, each matching event enables or
 * disables the button through setButtonState. show and dismiss use a remove-then-show step and a
 * guarded dismiss.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calibration

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StringIds
import app.util.DrawableTextUtils
import com.galsaza.model.rightfrag_obervable.MessageDataItem
import com.galsaza.utils.ClickUtils
import com.galsaza.view.component.ComponentButton
import com.galsaza.view.oobe.BaseBottomDialogFragment
import com.galsaza.view.pagesdevcenter.devicesetting.JBLRearSpeakerVolume
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.AppLogger

/**
 * 后置音箱断开连接时展示的对话框
 */
class SpeakersDisconnectDialogFragment : BaseBottomDialogFragment() {

    private var rootView: View? = null
    private var closeButton: View? = null
    private var closeIcon: ImageView? = null
    private var iconView: ImageView? = null
    private var actionButton: ComponentButton? = null
    private var messageView: TextView? = null

    /**
     * Maps a status code to the button state: 0 disables the button and dims it to half opacity, 1
     * enables it at full opacity, and any other value leaves it unchanged.
     */
    private fun setButtonState(status: Int) {
        when (status) {
            0 -> {
                actionButton?.isEnabled = false
                actionButton?.isClickable = false
                actionButton?.alpha = 0.5f
            }

            1 -> {
                actionButton?.isEnabled = true
                actionButton?.isClickable = true
                actionButton?.alpha = 1f
            }

            else -> {

            }
        }
    }

    /**
     * Runs on the first resume after the view is created, so the button starts disabled for each
     * new view.
     */
    private fun initView() {
        closeButton = rootView?.findViewById(ResourceIds.close_view)
        closeIcon = rootView?.findViewById(ResourceIds.close_icon)
        iconView = rootView?.findViewById(ResourceIds.icon_image)
        messageView = rootView?.findViewById(ResourceIds.message_text)
        actionButton = rootView?.findViewById(ResourceIds.action_button)

        closeIcon?.setOnClickListener(this)
        actionButton?.setOnClickListener(this)

        // Same effect as setButtonState(0); the button stays unusable until a state event enables
        // it.
        actionButton?.isEnabled = false
        actionButton?.isClickable = false
        actionButton?.alpha = 0.5f

        val msg = DrawableTextUtils.getDisplayString("rear_speakers_disconnected_tips")
        messageView?.text = msg

        val drawable =
            DrawableTextUtils.getDrawable("icon_speakers_disconnected")
        // The icon is replaced only when the drawable lookup returns non-null; otherwise the
        // layout's own image stays.
        drawable?.let {
            iconView?.setImageDrawable(it)
        }

    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Queues removal of this instance ahead of the add committed by super.show, so the two
        // transactions run in that order.
        manager.beginTransaction().remove(this).commit()
        super.show(manager, tag)
    }

    override fun dismiss() {
        val dialog = dialog
        // Skips the base dismiss when the dialog is absent or hidden.
        if (dialog != null && dialog.isShowing) {
            super.dismiss()
        }

        val act = activity
        val supportFragmentManager = act?.supportFragmentManager

        if (supportFragmentManager == null) {
            AppLogger.debug("Device", "${TAG}:dismiss supportFragmentManager is null")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds.close_icon,
            ResourceIds.action_button -> {
                // A rapid repeat tap is ignored through ClickUtils.isFastClick.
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
        rootView =
            LayoutInflater.from(context).inflate(ResourceIds2.dialog_speakers_disconnect, null)
        AppLogger.debug("UI", "page=" + SpeakersDisconnectDialogFragment::class.java.simpleName + ":onCreate")
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.info("Device", "${TAG} onDestroyView()")
        unregisterEventBus()
        // Clearing this makes the next onResume call initView again for the new view.
        actionButton = null
    }


    /**
     * Delivered on the main thread, so the button can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevItemEvent(messageDataItem: MessageDataItem?) {
        AppLogger.debug("Device", "${TAG}:onDevItemEvent ${messageDataItem?.obj}")
        // Events that arrive before initView binds actionButton, such as between onStart and the
        // first onResume, change nothing because setButtonState uses null-checked calls.
        if (messageDataItem != null) {
            val obj = messageDataItem.obj
            // Only JBLRearSpeakerVolume payloads with this subscribe_type count; a null item or
            // any other payload is ignored.
            if (obj is JBLRearSpeakerVolume) {
                if (obj.subscribe_type == "subscript_rear_speaker_state") {
                    // Any status other than "detached", null included, disables the button; for
                    // example, "detached" calls setButtonState(1), and the alpha becomes 1f.
                    if (obj.status == "detached") {
                        setButtonState(1)
                    } else {
                        setButtonState(0)
                    }
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        AppLogger.info("Device", "${TAG} onResume()")
        if (actionButton == null) {
            initView()
        }
    }

    override fun onStart() {
        super.onStart()
        AppLogger.info("Device", "${TAG} onStart()")
        // Registration happens on start, before onResume binds the views.
        registerEventBus()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            // Not cancelable, so the back key does not close the dialog.
            dialog.setCancelable(false)
            if (null != window) {
                window.setBackgroundDrawable(
                    ColorDrawable(ContextCompat.getColor(requireContext(), StringIds.dialog_background))
                )
            }
        }
    }

    companion object Companion {
        private var TAG = SpeakersDisconnectDialogFragment::class.java.simpleName
    }
}
