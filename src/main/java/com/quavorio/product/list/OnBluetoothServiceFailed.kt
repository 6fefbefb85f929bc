package com.quavorio.product.list

class OnBluetoothServiceFailed(
    private val model: MyProductsViewModel,
) {
    /**
     * The failure's only effect here is passing true to the busy state.
     */
    suspend fun run() {
        model.booleanState.setValue(true)
    }
}
