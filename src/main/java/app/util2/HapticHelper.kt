/*
 * Triggers a virtual-key haptic pulse on a view, through a static helper or an instance method
 * that delegates to it.
 */
package app.util2

import android.view.HapticFeedbackConstants
import android.view.View

class HapticHelper {
    companion object{
        fun tryHaptic( view: View) {
            //performHapticFeedback：尝试轻微震动用户
            try {
                view.performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING,
                )
            }catch (e:Exception){
                // Failures are printed and swallowed, so the caller gets no exception.
                e.printStackTrace()
            }
        }
    }

    fun performHaptic(view: View) {
        tryHaptic(view)
    }
}
