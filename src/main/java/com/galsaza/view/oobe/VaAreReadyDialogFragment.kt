/*
 * Shows a bottom-sheet confirmation dialog whose message contains a tappable link. onCreateView
 * inflates the layout into rootView. onStart sets the window background and calls initView, which
 * wires the close area and confirm button and styles the first occurrence of the link text in the
 * message. Tapping the link calls openWebsite, which sends an ACTION_VIEW intent for a fixed web
 * address. Confirming dismisses the dialog and calls confirmListener, while closing only dismisses
 * it.
 */
package com.galsaza.view.oobe

import androidx.core.content.res.ResourcesCompat
import androidx.core.content.ContextCompat
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.quavorio.widget.TypefaceSpan
import com.galsaza.utils.ClickUtils
import app.ids.ColorIds
import app.ids.FontIds
import app.ids.LayoutIds
import app.ids.ResourceIds
import app.ids.StringIds
import logging.AppLogger

class VaAreReadyDialogFragment : BaseBottomDialogFragment() {

    private var rootView: View? = null
    private var closeView: View? = null
    private var messageView: TextView? = null

    private var confirmListener: OnConfirmListener? = null

    /**
     * Accepts null, which clears the callback.
     */
    fun setConfirmListener(listener: OnConfirmListener?) {
        confirmListener = listener
    }

    private fun openWebsite() {
        // Returns without launching anything when isFastClick reports true.
        if (ClickUtils.isFastClick()) {
            return
        }
        val uri = Uri.parse("https://www.brand.example/mae")
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = uri
        startActivity(intent)
    }

    private fun initView() {
        closeView = rootView?.findViewById(ResourceIds.closeArea)
        messageView = rootView?.findViewById(ResourceIds.messageText)
        closeView?.setOnClickListener(this)
        rootView?.findViewById<Button>(ResourceIds.confirmButton)?.setOnClickListener(this)

        val link = requireActivity().getString(StringIds.linkText)
        val originStr = requireActivity().getString(StringIds.readyMessage)
        // Only the first occurrence is used; a result of -1 means the link is absent and the
        // message is shown unstyled.
        val index = originStr.indexOf(link)
        val lastIndex = originStr.lastIndex
        val builder = SpannableStringBuilder(originStr)
        if (index != -1) {
            // Color and font run from the link to the end of the text; only the link itself is clickable
            val color = ForegroundColorSpan(requireActivity().getColor(ColorIds.linkText))
            // For a message "Visit our site now" and link "our site", index is 6 and lastIndex is
            // 17. Color and font then cover 6 to 18, end exclusive, while the clickable span below
            // covers 6 to 14.
            builder.setSpan(
                color,
                index,
                lastIndex + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                TypefaceSpan(
                    requireContext(),
                    ResourcesCompat.getFont(requireContext(), FontIds.linkFont)!!
                ),
                index,
                lastIndex + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openWebsite()
                }

                // Overrides the default draw state without calling super, so the link keeps the
                // ForegroundColorSpan color and is drawn with no underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }

            }, index, index + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        messageView?.text = builder
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        messageView?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds.closeArea -> {
                dismissDialog()
            }

            // Dismisses before calling onConfirm; the close area dismisses without any callback.
            ResourceIds.confirmButton -> {
                dismissDialog()
                confirmListener?.onConfirm()
            }
        }

    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(LayoutIds.vaAreReadyDialog, null).apply {
            this@VaAreReadyDialogFragment.rootView = this
            AppLogger.d(
                "UI", "page=" + VaAreReadyDialogFragment::class.java.simpleName + ":onCreate"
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
        // Runs on every start, rebuilding the spanned text and setting the listeners again; it
        // needs rootView from onCreateView and an attached activity for requireActivity.
        initView()
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
