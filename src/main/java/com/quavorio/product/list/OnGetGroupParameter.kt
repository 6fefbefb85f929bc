/*
 * Saves a group parameter response to the cache repository under the listening device's uuid, the
 * key group info also uses.
 */
package com.quavorio.product.list

import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.multichannel.repository.CacheRepository

internal suspend fun MyProductsViewModel.DelegateOneDeviceListener.onGetGroupParameter(
    rsp: GetGroupParameterRsp
) {
    CacheRepository.getInstance().saveGroupParameter(device.uuid, rsp)
}
