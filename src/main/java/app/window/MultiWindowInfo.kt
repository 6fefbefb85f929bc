package app.window

import android.content.res.Configuration

class MultiWindowInfo constructor(
    /**
     * True if the multi-window mode is on.
     */
    private val inMultiWindowMode: Boolean
) {
    private var configuration: Configuration? = null
    /**
     * indicates multi window mode
     */
    val isInMultiWindowMode: Boolean
        get() = inMultiWindowMode

    /**
     * Also keeps the configuration; built with only the flag, configuration stays null.
     */
    constructor(isInMultiWindowMode: Boolean, newConfig: Configuration) : this(isInMultiWindowMode) {
        configuration = newConfig
    }
}
