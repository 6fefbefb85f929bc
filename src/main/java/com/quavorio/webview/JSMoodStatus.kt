package com.quavorio.webview

/**
 * The studio light's mood status as the page sends it back (HKStudioRepository → setStatus, where
 * only 2 selects MOOD). Disable and None carry -1, as a command with no id does.
 */
enum class JSMoodStatus(val status: Int) {
    Enable(2),
    Disable(-1),
    None(-1)
}
