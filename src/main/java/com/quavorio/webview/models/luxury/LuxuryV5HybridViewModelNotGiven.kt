package com.quavorio.webview.models.luxury

import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo

// Moved out of LuxuryV5HybridViewModel and kept out of the build: V5EqInfo.EQUALISER_NONE_ATELIER
// and EQUALISER_DAVIO_ATELIER are names only (no category, bands or display name),
// and nothing calls getEqInfoList.

/**
 * Built once on first read. If the context is null at that moment the cached list stays empty
 * for the life of this object. When filled, the first entry starts active and the second
 * inactive.
 */
private val LuxuryV5HybridViewModel._eqInfoLazy
    get() = lazy {
        val context = activityRef.get()
        val list = mutableListOf<V5EqInfo>()
        if (context != null) {
            val eqInfo = V5EqInfo.EQUALISER_NONE_ATELIER.getV5EqInfoByAppLanguage(context)
            eqInfo.isActive = true
            list.add(eqInfo)

            val eqInfo1 = V5EqInfo.EQUALISER_DAVIO_ATELIER.getV5EqInfoByAppLanguage(context)
            eqInfo1.isActive = false
            list.add(eqInfo1)
        }
        return@lazy list
    }

private fun LuxuryV5HybridViewModel.getEqInfoList(): List<V5EqInfo> {
    return _eqInfoLazy.value
}
