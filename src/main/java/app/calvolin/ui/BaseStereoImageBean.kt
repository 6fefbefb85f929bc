/*
 * Base for stereo image beans: icon size is 60 dp for a supported product, else 120 (also for a
 * null source), in pixels.
 */
package app.calvolin.ui

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.dpToPx
import com.quavorio.isProductSupported

abstract class BaseStereoImageBean(open val dataSource: BaseDevice<*, *, *, *, *, *>?) {

    companion object {}

    open fun getIconSizeDp() =
        (if (dataSource?.isProductSupported() == true) 60f else 120f).dpToPx()
}
