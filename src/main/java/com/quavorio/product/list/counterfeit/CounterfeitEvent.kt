package com.quavorio.product.list.counterfeit

import com.quavorio.db.counterfeit.EnumCounterfeitResult
import com.quavorio.discover.bean.PortableV5Device

/**
 * One counterfeit verification result of a device, passed from the view model to the product list.
 */
data class CounterfeitEvent(
    val device: PortableV5Device,
    val result: EnumCounterfeitResult?,
)
