package com.quavorio.product.setting

/**
 * handle auto power off timer value, in seconds
 */
internal fun ProductSettingViewModel.onAutoPowerOffTimer(secs: Int) {
    // Seconds are passed on unconverted, with no range check here.
    autoPowerOffSecsMutable.setValue(secs)
}
