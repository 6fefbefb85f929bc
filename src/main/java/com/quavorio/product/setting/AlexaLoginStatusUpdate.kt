package com.quavorio.product.setting

/**
 * Writes the flag into alexaLoginStatus and changes no other state.
 */
internal fun ProductSettingViewModel.updateAlexaLoginStatus(alexaEnable: Boolean) {
    alexaLoginStatus.value = alexaEnable
}
