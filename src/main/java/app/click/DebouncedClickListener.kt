/*
 * Passes a click on to onDebouncedClick only if more than intervalMillis have passed since the
 * previous click.
 */
package app.click

import android.view.View

abstract class DebouncedClickListener(
    private val intervalMillis: Int = 500
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > intervalMillis) {
            onDebouncedClick(v)
        }
        // This runs for dropped clicks too, so steady tapping stays blocked.
        lastClickTime = currentTime
    }

    abstract fun onDebouncedClick(v: View)
}
