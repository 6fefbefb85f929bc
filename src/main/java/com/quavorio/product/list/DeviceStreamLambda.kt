/*
 * Collects the view model's device flow into a DeviceCollector, with no lifecycle gating, until
 * collection ends.
 */
package com.quavorio.product.list

internal class DeviceStreamLambda(
    private val myProductsViewModel: MyProductsViewModel,
    private val fragment: MyProductsFragment
) {

    suspend operator fun invoke() {
        myProductsViewModel.getDeviceFlow().collect(DeviceCollector(fragment))
    }
}
