/*
 * Rebuilds product beans from the given devices and group infos and publishes them to
 * beansLiveData. It then recomputes the view style and submits the fragment's bean list to the
 * adapter only when the style is PRODUCTS.
 */
package com.quavorio.product.list

import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.discover.bean.BaseDevice

internal class DeviceListUpdateLambda(
    private val fragment: MyProductsFragment,
    private val devices: List<BaseDevice<*, *, *, *, *, *>>,
    private val groupInfos: List<GetGroupInfo>
) {
    suspend operator fun invoke() {
        fragment.beansLiveData.value = fragment.mapToProductBeans(devices, groupInfos)
        fragment.updateViewStyle()

        if (fragment.viewStyleState.value == ViewStyle.PRODUCTS) {
            fragment.adapterState.value?.submitList(
                fragment.beanList.value ?: emptyList()
            )
        }
    }
}
