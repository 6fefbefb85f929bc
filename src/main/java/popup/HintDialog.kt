package popup

import android.app.Dialog
import android.content.Context

/**
 * A hint shown over the product list; the list closes it when its view goes away.
 */
class HintDialog(context: Context) : Dialog(context)
