package com.quavorio.product.list

/**
 * Called with the home page's selected tab: leaving the products tab (0) collapses the mini-player
 * panel, as leaving the page does.
 */
internal fun onCountChanged(fragment: MyProductsFragment, tab: Int) {
    if (tab != 0) fragment.dismissEntryPopups()
}
