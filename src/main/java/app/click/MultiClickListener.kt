/*
 * Counts clicks that each come within intervalMillis of the one before. Every click reports the
 * running count to onClickCount, and onMultiClick is called once the count reaches requiredClicks.
 */
package app.click

import android.view.View

abstract class MultiClickListener(
    private val requiredClicks: Int,
    private val intervalMillis: Int
) : View.OnClickListener {

    private var clickCount = 0
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        clickCount++
        if (lastClickTime == 0L) {
            lastClickTime = System.currentTimeMillis()
        } else {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime <= intervalMillis) {
                // The count is not reset after firing, so each further quick click fires again.
                if (clickCount >= requiredClicks) {
                    onMultiClick(v)
                }
            } else {
                // A longer gap starts a new run. With required 3 and interval 300, clicks at 0,
                // 200 and 900 ms give counts 1, 2, 1.
                clickCount = 1
            }
        }

        onClickCount(v, clickCount)
        lastClickTime = System.currentTimeMillis()
    }

    abstract fun onClickCount(v: View, times: Int)
    open fun onMultiClick(v: View) {}
}
