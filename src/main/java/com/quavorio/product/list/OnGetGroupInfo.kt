/*
 * Stores a group info response in the shared cache repository, keyed by the listening device's
 * uuid.
 */
package com.quavorio.product.list

import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.multichannel.repository.CacheRepository

internal suspend fun MyProductsViewModel.DelegateOneDeviceListener.onGetGroupInfo(
    rsp: GetGroupInfoRsp
) {
    CacheRepository.getInstance().saveGroupInfo(device.uuid, rsp)
}
