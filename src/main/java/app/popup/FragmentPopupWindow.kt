/*
 * A PopupWindow subclass exposing handleFragment as a static method callable from Java.
 */
package app.popup

import android.widget.PopupWindow
import androidx.fragment.app.Fragment

class FragmentPopupWindow : PopupWindow() {

    companion object {
        @JvmStatic
        fun handleFragment(fragment: Fragment) {
        }
    }
}
