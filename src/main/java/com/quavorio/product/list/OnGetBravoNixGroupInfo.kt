package com.quavorio.product.list

import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.multichannel.repository.CacheRepository

internal suspend fun MyProductsViewModel.DelegateOneDeviceListener.onGetBravoNixGroupInfo(
    rsp: GetGroupInfoRsp
) {
    // BravoNix group info is cached under the device uuid with the same call onGetGroupInfo uses.
    CacheRepository.getInstance().saveGroupInfo(device.uuid, rsp)
}
