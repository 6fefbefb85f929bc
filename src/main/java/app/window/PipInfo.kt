/*
 * Picture-in-picture state passed to listeners: a read-only mode flag exposed through a getter,
 * with the secondary constructor also storing the new Configuration in a private nullable field.
 */
package app.window

import android.content.res.Configuration

class PipInfo constructor(
    /**
     * True if the pictureInPictureMode is on.
     */
    private val inPictureInPictureMode: Boolean
) {
    private var configuration: Configuration? = null
    /**
     * indicates picture-in-picture mode
     */
    val isInPictureInPictureMode: Boolean
        get() = inPictureInPictureMode

    constructor(isInPictureInPictureMode: Boolean, newConfig: Configuration) : this(isInPictureInPictureMode) {
        configuration = newConfig
    }
}
