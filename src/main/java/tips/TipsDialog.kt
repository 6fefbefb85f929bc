package tips

import android.app.AlertDialog
import android.content.Context

/**
 * A plain tips dialog that shows a title and/or a message.
 */
class TipsDialog(context: Context, title: String? = null, message: String? = null) : AlertDialog(context) {
    init {
        setTitle(title)
        setMessage(message)
    }
}
