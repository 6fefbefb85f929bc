package toast

import android.content.Context
import app.music.ToastHelper

/** A short toast, from a string or a string resource; shown on the main thread. */
object ToastUtil {
    @JvmStatic
    fun show(context: Context?, res: Int) = showToast(context, res)

    @JvmStatic
    fun showToast(context: Context?, res: Int) {
        context ?: return
        showToast(context, context.getString(res))
    }

    @JvmStatic
    fun showToast(context: Context?, text: String?) {
        ToastHelper.showShort(context, text)
    }
}
