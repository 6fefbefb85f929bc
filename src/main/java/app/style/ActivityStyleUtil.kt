package app.style

import androidx.activity.ComponentActivity
import app.click.setStatusBarStyle

/** The bar style that the sibling activities set with setStatusBarStyle before setContentView. */
object ActivityStyleUtil {
    fun applyStyle(activity: ComponentActivity) = activity.setStatusBarStyle()
}
