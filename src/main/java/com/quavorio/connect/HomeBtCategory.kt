package com.quavorio.connect

import app.productconfig.ProductConfigHelper
import com.ralteto.one.configuration.model.ProductCategory

/**
 * The product of this pid is of the HomeBt category: the platform folder that the product config
 * gives for it.
 */
fun isHomeBtCategory(pid: String?): Boolean =
    ProductCategory.findByCategory(ProductConfigHelper.getPlatformFolder(pid)) == ProductCategory.HomeBt

@JvmName("isHomeBtCategoryExt")
fun String?.isHomeBtCategory(): Boolean = isHomeBtCategory(this)
