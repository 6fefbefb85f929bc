package com.quavorio.product.list

import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.multichannel.repository.CacheRepository

internal suspend fun MyProductsViewModel.DelegateOneDeviceListener.onGetBravoNixGroupParameter(
    rsp: GetGroupParameterRsp
) {
    // BravoNix parameters go through the same saveGroupParameter call and uuid key as
    // onGetGroupParameter.
    CacheRepository.getInstance().saveGroupParameter(device.uuid, rsp)
}
