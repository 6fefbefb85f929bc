package com.quavorio.product.setting

/**
 * Writes the flag into restoreFactoryDone and changes no other state.
 */
internal fun ProductSettingViewModel.updateAlexaLoginStatus(alexaEnable: Boolean) {
    restoreFactoryDone.value = alexaEnable
}
