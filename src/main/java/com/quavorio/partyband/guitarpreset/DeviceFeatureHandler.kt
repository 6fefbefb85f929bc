package com.quavorio.partyband.guitarpreset

import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetAllSimpleInfoList
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetMyFavoriteList
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetOnProductList
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetSelect
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetSlotInfo

/**
 * Unlike the listeners, this looks each feature up by its own key. A missing key, or a payload of
 * another type under it, is skipped without error. When several features arrive in one map, they
 * are dispatched in the order below.
 */
internal fun handleDeviceFeatures(
    viewModel: GuitarPresetViewModel,
    map: Map<V5DevInfoFeatID, IV5Payload>
) {
    map[V5DevInfoFeatID.GuitarPresetAllSimpleInfo]?.let { data ->
        (data as? V5GuitarPresetAllSimpleInfoList)?.let {
            viewModel.reloadSimpleList(it.list)
        }
    }

    map[V5DevInfoFeatID.GuitarPresetInfo]?.let { data ->
        (data as? V5GuitarPresetInfo)?.let {
            viewModel.handleInfo(it.info)
        }
    }

    map[V5DevInfoFeatID.GuitarPresetOperation]?.let { data ->
        (data as? V5GuitarPresetOperation)?.let {
            viewModel.handleOperation(it.data)
        }
    }

    map[V5DevInfoFeatID.GuitarPresetOnProductList]?.let { data ->
        (data as? V5GuitarPresetOnProductList)?.let {
            viewModel.handleOnProductList(it)
        }
    }

    map[V5DevInfoFeatID.GuitarPresetSlotInfo]?.let { data ->
        (data as? V5GuitarPresetSlotInfo)?.let {
            viewModel.handleSlotInfo(it.data)
        }
    }

    map[V5DevInfoFeatID.GuitarPresetSelect]?.let { data ->
        (data as? V5GuitarPresetSelect)?.let {
            // Runs for every select payload in a map, whether pushed or queried.
            viewModel.onSelectChanged(it)
        }
    }

    map[V5DevInfoFeatID.GuitarPresetMyFavoriteList]?.let { data ->
        (data as? V5GuitarPresetMyFavoriteList)?.let {
            viewModel.handleFavoriteList(it)
        }
    }
}
