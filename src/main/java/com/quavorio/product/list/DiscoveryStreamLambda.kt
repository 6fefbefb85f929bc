/*
 * Collects the view model's single-device flow into a DiscoveryCollector only while the fragment's
 * lifecycle is at least STARTED.
 */
package com.quavorio.product.list

import androidx.lifecycle.flowWithLifecycle

internal class DiscoveryStreamLambda(
    private val myProductsViewModel: MyProductsViewModel,
    private val fragment: MyProductsFragment
) {
    suspend operator fun invoke() {
        myProductsViewModel.getOneDeviceFlow().flowWithLifecycle(
            fragment.lifecycle
        ).collect(DiscoveryCollector(fragment))
    }
}
