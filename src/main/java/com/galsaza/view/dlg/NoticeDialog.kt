/*
 * Shows a notice with a title, a message and confirm and cancel buttons on the same confirm layout
 * that LogOutDialog uses, but keeps the title visible and restyles both buttons. The init block
 * calls showDialog with that layout and logs the page. setRootView hides the extra view and the
 * image, sets the title and message from string resources, and gives both buttons a font, a pixel
 * text size and a label. Only confirm also gets its own background and text color. Confirm
 * dismisses and calls listener.onResult(null), and cancel dismisses and calls listener.onCancel.
 */
package com.galsaza.view.dlg

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ids.ColorIds
import app.ids.DimenIds
import app.ids.DrawableIds
import app.ids.FontIds
import app.ids.LayoutIds
import app.ids.StringIds
import app.ids.ViewIds
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.ViewTouchUtils
import logging.AppLogger
import ui.BaseDialog

class NoticeDialog(fragmentActivity: FragmentActivity) : BaseDialog(fragmentActivity) {
    init {
        showDialog(LayoutIds.dialog_confirm)
        // Uses the same "UI" tag and page=<name>:onCreate pattern that
        // BaseBottomDialogFragment.onCreate uses for its subclasses.
        AppLogger.d("UI", "page=" + NoticeDialog::class.java.simpleName + ":onCreate")
    }

    /**
     * Dismisses first and then notifies; this handler and onConfirmButtonClick differ only in
     * which listener callback fires.
     */
    private fun onCancelButtonClick(view: View?) {
        dismissDialog()
        listener?.onCancel()
    }

    /**
     * Confirm reports onResult with a null result, so listeners cannot tell notices apart by
     * payload.
     */
    private fun onConfirmButtonClick(view: View?) {
        dismissDialog()
        listener?.onResult(null)
    }

    override fun setRootView(rootView: View?) {
        super.setRootView(rootView)
        val view = rootView?.findViewById<View>(ViewIds.hidden_view)
        if (view != null) {
            view.visibility = View.GONE
        }
        val viewById = rootView?.findViewById<View>(ViewIds.dialog_image)
        if (viewById != null) {
            viewById.visibility = View.GONE
        }
        val titleText = rootView?.findViewById<TextView>(ViewIds.dialog_title)
        if (titleText != null) {
            // With no gravity, TextView falls back to top-start alignment, replacing
            // whatever gravity the layout set.
            titleText.gravity = Gravity.NO_GRAVITY
            // Unlike LogOutDialog, the title stays visible here and is read through the view's own
            // context resources.
            titleText.text = titleText.context.resources.getString(StringIds.notice_title)
            titleText.setTypeface(FontManager.getInstance().getTypeface(FontIds.font_primary))
            // getDimension already returns pixels, so COMPLEX_UNIT_PX is required; with the
            // default sp unit a 48px dimension would be scaled again, to about 144px at density 3.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DimenIds.dialog_title_text_size))
        }
        val messageText = rootView?.findViewById<TextView>(ViewIds.dialog_message)
        if (messageText != null) {
            messageText.text = messageText.context.resources.getString(StringIds.notice_message)
        }
        val confirmButton = rootView?.findViewById<Button>(ViewIds.btn_confirm)
        val cancelButton = rootView?.findViewById<Button>(ViewIds.btn_cancel)
        val dialogImage = rootView?.findViewById<ImageView>(ViewIds.dialog_image)
        if (confirmButton != null) {
            confirmButton.setTypeface(FontManager.getInstance().getTypeface(FontIds.font_primary))
            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DimenIds.dialog_button_text_size))
            confirmButton.text = confirmButton.context.resources.getString(StringIds.confirm)
            // Only confirm gets a custom background and text color, while cancel keeps the
            // layout's look apart from font, size and text.
            confirmButton.background = ResourceUtils.getDrawable(DrawableIds.confirm_button_bg)
            confirmButton.setTextColor(ColorUtils.getColor(ColorIds.confirm_button_text))
        }
        if (cancelButton != null) {
            cancelButton.setTypeface(FontManager.getInstance().getTypeface(FontIds.font_primary))
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DimenIds.dialog_button_text_size))
            cancelButton.text = cancelButton.context.resources.getString(StringIds.cancel)
        }
        if (dialogImage != null) {
            dialogImage.visibility = View.GONE
        }
        ViewTouchUtils.setPressAlphaFeedback(cancelButton)
        ViewTouchUtils.setPressAlphaFeedback(confirmButton)
        // Both clicks go to the private handlers, which close the dialog before calling the
        // listener.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(View.OnClickListener { v: View -> onCancelButtonClick(v) })
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(View.OnClickListener { v: View -> onConfirmButtonClick(v) })
        }
    }
}
