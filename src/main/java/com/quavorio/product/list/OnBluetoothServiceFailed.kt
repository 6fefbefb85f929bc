package com.quavorio.product.list

class OnBluetoothServiceFailed(
    private val model: MyProductsViewModel,
) {
    /**
     * The failure's only effect here is passing true to onlineLiveData.
     */
    suspend fun run() {
        model.onlineLiveData.setValue(true)
    }
}
