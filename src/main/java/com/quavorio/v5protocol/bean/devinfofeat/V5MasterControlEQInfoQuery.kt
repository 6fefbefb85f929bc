/*
 * Queries the master-control EQ parameters for one category. The request body is the single byte
 * from the category's value.
 */
package com.quavorio.v5protocol.bean.devinfofeat

/**
 * {1byte:EQ category}
 * 查询Master control各音效模式EQ参数
 */
data class V5MasterControlEQInfoQuery(
    val category: EQCategoryEnum
) : IV5Write {

    override val devFeatId = V5DevInfoFeatID.MasterControlEQInfoQuery

    override fun valuePayload(): ByteArray {
        return byteArrayOf(category.value)
    }
}
