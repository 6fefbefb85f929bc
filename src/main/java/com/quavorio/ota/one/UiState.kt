package com.quavorio.ota.one

/**
 * The OTA page states that toUiState gives, each shown as the [ViewStyle2] whose layout the
 * page's binding shows for it (its included layouts, slots 5 to 12): Idle is the page's starting
 * style C (the ready layout with the update button), then the checking (A), trans (F), install (B),
 * success (E) and update fail (H) layouts.
 */
enum class UiState(val viewStyle: ViewStyle2) {
    Idle(ViewStyle2.ViewStyleC),
    Checking(ViewStyle2.ViewStyleA),
    Downloading(ViewStyle2.ViewStyleF),
    Installing(ViewStyle2.ViewStyleB),
    Success(ViewStyle2.ViewStyleE),
    Failed(ViewStyle2.ViewStyleH)
}
