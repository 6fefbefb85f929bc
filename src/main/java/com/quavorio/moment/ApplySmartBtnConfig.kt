package com.quavorio.moment

import com.quavorio.command.one.bean.GetSmartBtnConfigRsp

/**
 * Only smartConfig is read; it is passed unchanged to updateSmartBtnConfig.
 */
internal fun MomentViewModel.applySmartBtnConfig(rsp: GetSmartBtnConfigRsp) {
    updateSmartBtnConfig(rsp.smartConfig)
}
