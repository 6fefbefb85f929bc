package dongle

import app.productconfig.ProductConfigHelper

/**
 * The names of wireless mic dongles, by product id.
 */
object DongleNames {
    /**
     * The full product name of pid from its model config; empty when the pid or its config is not
     * known.
     */
    fun nameOf(pid: String?): String {
        if (pid.isNullOrBlank()) return ""
        return ProductConfigHelper.getModelType(pid) ?: ""
    }
}
