package com.quavorio.webview.models

import com.quavorio.command.one.bean.ProdSetting
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.webview.BeanMap

fun OneHybridViewModel.onProdSettingStatus(rsp: ProdSettingResponse<String, String>?) {
    // A null response, or one without the PureVoice key, leaves state untouched.
    if (rsp == null) {
        return
    }
    if (!rsp.containsKey(ProdSetting.PureVoice.value)) {
        return
    }

    val old = playerViewModel.jsSoundbarFeature
    val new = old.copy(pureVoice = BeanMap.instance.isPureVoiceOn(rsp))
    // When pureVoice is unchanged, there is no state callback and no notification.
    if (new == old) {
        return
    }
    // 将新的jsSoundbarFeature更新到playerViewModel
    stateCallback(playerViewModel.copy(jsSoundbarFeature = new))

    notifySoundbarFeature2(new)
}
