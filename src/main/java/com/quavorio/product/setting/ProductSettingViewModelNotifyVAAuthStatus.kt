package com.quavorio.product.setting

import com.quavorio.command.one.bean.NotifyVAAuthStatus

internal fun ProductSettingViewModel.notifyVAAuthStatus(vaAuthStatus: NotifyVAAuthStatus) {
    // Only the login flag, not the whole status, reaches restoreFactoryDone.
    restoreFactoryDone.setValue(vaAuthStatus.isLogin)
}
