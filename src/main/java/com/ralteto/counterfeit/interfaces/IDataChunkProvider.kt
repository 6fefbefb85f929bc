package com.ralteto.counterfeit.interfaces

import java.io.IOException

/**
 * 数据块提供接口。
 */
interface IDataChunkProvider {
    /**
     * 每次调用时返回下一个数据块。
     *
     * @return 数据块
     */
    @Throws(IOException::class)
    fun nextChunk(): ByteArray?
}
