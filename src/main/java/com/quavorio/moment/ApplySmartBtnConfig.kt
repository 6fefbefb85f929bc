package com.quavorio.moment

import com.quavorio.command.one.bean.GetSmartBtnConfigRsp

/**
 * Only smartConfig is read; it is passed unchanged to updateByConfig.
 */
internal fun MomentViewModel.applySmartBtnConfig(rsp: GetSmartBtnConfigRsp) {
    updateByConfig(rsp.smartConfig)
}
