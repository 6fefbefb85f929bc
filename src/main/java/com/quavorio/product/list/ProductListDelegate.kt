package com.quavorio.product.list

/**
 * What the product list hands its work to; MyProductsFragment holds one, none by default.
 */
interface ProductListDelegate
