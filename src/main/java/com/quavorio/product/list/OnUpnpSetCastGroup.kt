/*
 * When a UPnP cast group is set, copies groupInfos' current value into groupsLiveData.
 */
package com.quavorio.product.list

internal fun MyProductsViewModel.onUpnpSetCastGroup() {
    groupsLiveData.value = groupInfos.value
}
