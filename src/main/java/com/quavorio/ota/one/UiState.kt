package com.quavorio.ota.one

/**
 * The OTA page states that toUiState gives, each shown as the [ViewStyle2] whose layout the
 * page's binding shows for it: Idle is the page's starting style C (header with the update
 * button), then the checking (F), trans (B), install (E), success (G) and update fail (D) layouts.
 */
enum class UiState(val viewStyle: ViewStyle2) {
    Idle(ViewStyle2.ViewStyleC),
    Checking(ViewStyle2.ViewStyleF),
    Downloading(ViewStyle2.ViewStyleB),
    Installing(ViewStyle2.ViewStyleE),
    Success(ViewStyle2.ViewStyleG),
    Failed(ViewStyle2.ViewStyleD)
}
