package com.quavorio.webview

/**
 * The studio light's mood status as the page sends it back (HKStudioRepository → setStatus, where
 * only 2 selects MOOD). The tree gives no value for Disable and None: -1, as for a command with no id.
 */
enum class JSMoodStatus(val status: Int) {
    Enable(2),
    Disable(-1),
    None(-1)
}
