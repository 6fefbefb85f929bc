/*
 * Wraps a full-screen dialog for a fragment activity, built from a layout resource and rebuilt
 * after each dismissal. showDialog(layout) creates the dialog and wires its listener, so view
 * creation hands the root view to setRootView, which subclasses override to set up their views.
 * Every dismissal, from the dialog, a key press or a subclass, goes through dismissDialog. It
 * resets the root background and status bar style on the main thread and clears the dialog
 * reference shortly after. The stored layout lets the no-argument showDialog rebuild it.
 */
package ui

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ids.StringIds
import app.util2.StatusBarUtil
import com.galsaza.model.DataFragInfo
import com.galsaza.view.dlg.BatteryStatusRsp
import androidx.core.content.ContextCompat
import logging.AppLogger

open class BaseDialog(activity: FragmentActivity) {
    var activity: FragmentActivity? = activity

    private var rootView: View? = null

    private var dialog: BatteryStatusRsp? = null

    var dataFragInfo: DataFragInfo? = null

    private var dialogListener: DialogListener? = null

    /** The listener given to setListener, for the dialogs built on this one. */
    protected val listener: DialogListener?
        @JvmName("listener") get() = dialogListener

    val isCancelable = true

    /**
     * Bound to the main looper so posted dismissal work runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Stays 0 until showDialog(layout) first records a layout.
     */
    private var layout = 0

    open fun dismissDialog() {
        handler.post {
            rootView?.setBackgroundColor(ContextCompat.getColor(activity!!, StringIds.dismissBackground))
            activity?.let {
                StatusBarUtil.applyImmersiveStyle(it)
            }
        }
        AppLogger.d("UI", this.javaClass.simpleName + " dismissDialog extendDlg " + this.dialog)
        dialog?.let {
            // The dialog captured here is dismissed 10 ms later, and the field is cleared so the
            // next showDialog builds a fresh one.
            handler.postDelayed({
                it.dismiss()
                dialog = null
            }, 10)
        }
    }

    /**
     * Shows the built dialog again; once a dismissal has cleared it, builds it anew from the last
     * layout.
     */
    fun showDialog() {
        dialog?.show() ?: showDialog(layout)
    }

    fun showDialog(layout: Int) {
        // Does nothing while a dialog exists, so a second call with a different layout keeps the
        // first.
        if (this.dialog == null) {
            this.layout = layout
            this.dialog = BatteryStatusRsp(activity)
                .setContentLayout(layout).setFullScreen(true)
                .setCanceledOnTouchOutside(false)
                .setCancelable(isCancelable)
                .setListener(object : BatteryStatusRsp.Listener {
                    override fun onDismiss() {
                        dismissDialog()
                    }

                    override fun onViewCreated(rootView: View?) {
                        this@BaseDialog.setRootView(rootView)
                    }

                    // Any key event dismisses the dialog and reports a cancel, since isCancelable
                    // is always true.
                    override fun onKey(type: Int, keyCode: Int, event: KeyEvent?) {
                        if (isCancelable) {
                            dismissDialog()
                            listener?.onCancel()
                        }
                    }
                })
        }
    }

    open fun isShowing(): Boolean? {
        val dialog = this.dialog ?: return false
        return dialog.isShowing()
    }

    fun getListener(): DialogListener? = dialogListener

    open fun setListener(listener: DialogListener) {
        this.dialogListener = listener
    }

    open fun hideDialog() {
        dialog?.hide()
    }

    open fun setRootView(rootView: View?) {
        this.rootView = rootView
    }

    interface DialogListener {
        fun onResult(obj: Any?)

        fun onCancel()
    }
}
