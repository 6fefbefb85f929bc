/*
 * Collects the view model's counterfeit events into a CounterfeitCollector only while the
 * fragment's lifecycle is at least STARTED; invoke suspends while collecting.
 */
package com.quavorio.product.list

import androidx.lifecycle.flowWithLifecycle

internal class CounterfeitStreamLambda(
    private val myProductsViewModel: MyProductsViewModel,
    private val fragment: MyProductsFragment
) {

    suspend operator fun invoke() {
        myProductsViewModel.counterfeitFlow.flowWithLifecycle(
            fragment.lifecycle
        ).collect(CounterfeitCollector(fragment))
    }
}
