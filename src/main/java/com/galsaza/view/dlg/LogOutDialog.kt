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
     * Logging out is reported as onResult(null) after dismissing. Cancel goes through onCancel
     * instead.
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
        val view = rootView?.findViewById<View>(ViewIds.hidden_view)
        if (view != null) {
            view.visibility = View.GONE
        }
        val viewById = rootView?.findViewById<View>(ViewIds.dialog_image)
        if (viewById != null) {
            viewById.visibility = View.GONE
        }
        val textViewById = rootView?.findViewById<TextView>(ViewIds.dialog_title)
        if (textViewById != null) {
            textViewById.gravity = Gravity.NO_GRAVITY
            textViewById.text = DrawableTextUtils.getDisplayString("would_you_like_to_log_out")
            textViewById.setTypeface(FontManager.getInstance().getTypeface(FontIds.font_primary))
            textViewById.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(DimenIds.dialog_title_text_size))
            // The title is filled in and styled but then hidden, so only the message text shows.
            textViewById.visibility = View.GONE
        }
        val textViewById2 = rootView?.findViewById<TextView>(ViewIds.dialog_message)
        if (textViewById2 != null) {
            val appName = ZentaliaApplication.instance.getString(StringIds.logout_message_format)
            // The format string takes the second resource as its one argument. String.format uses
            // the default locale.
            val content = String.format(appName, ZentaliaApplication.instance.getString(StringIds.logout_message_arg))
            textViewById2.text = content
        }
        val findViewById = rootView?.findViewById<Button>(ViewIds.btn_confirm)
        val findViewById2 = rootView?.findViewById<Button>(ViewIds.btn_cancel)
        val findViewById3 = rootView?.findViewById<ImageView>(ViewIds.dialog_image)
        if (findViewById != null) {
            findViewById!!.setText(DrawableTextUtils.getDisplayString("log_out"))
            ViewTouchUtils.setPressAlphaFeedback(findViewById)
            findViewById!!.setOnClickListener(View.OnClickListener { view1: View -> onLogOutButtonClick(view1) })
        }
        if (findViewById2 != null) {
            findViewById2.text = DrawableTextUtils.getDisplayString("jbl_CANCEL")
            ViewTouchUtils.setPressAlphaFeedback(findViewById2)
            findViewById2.setOnClickListener(View.OnClickListener { view1: View -> onCancelButtonClick(view1) })
        }
    }

    /**
     * This is the only init block, and there are no property initializers. Its place after the
     * methods does not change construction order.
     */
    init {
        showDialog(LayoutIds.dialog_confirm)
    }
}
