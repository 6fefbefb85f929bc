package com.quavorio.multichannel

import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.connect.syncGetGroupInfoWithTimeout
import com.quavorio.discover.bean.CombinedDevice

private suspend fun MultichannelViewModel.requestGroupInfo(device: CombinedDevice): GetGroupInfoRsp? {
    // The response is returned as is; null passes straight to the caller.
    return device.syncGetGroupInfoWithTimeout("MultichannelViewModel", 0, 15000L)
}
