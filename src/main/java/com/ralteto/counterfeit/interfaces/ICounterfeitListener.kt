package com.ralteto.counterfeit.interfaces

/**
 * 真伪校验所需的设备数据与鉴权回调。
 */
interface ICounterfeitListener {

    /**
     * 获取已连接设备的固件版本号。
     */
    fun getDeviceFirmwareVersion(): String

    /**
     * 获取支持的固件版本号。
     */
    fun getSupportFirmwareVersion(): String

    /**
     * 获取固件公钥签名列表。
     *
     * @return 签名值的列表
     */
    fun getFirmwarePublicSignatures(): List<String>

    /**
     * 向设备发起鉴权操作。
     *
     * @param payload 发送给设备的鉴权数据
     * @return 设备返回的鉴权结果
     */
    suspend fun requestAdvancedAuthenticateDevice(payload: ByteArray): ByteArray
    /**
     * 支持的鉴权算法版本列表。
     */
    fun getSupportedAlgos(): List<Int>

    /**
     * 获取设备使用的鉴权算法版本。
     *
     * @param preferAlgo 优先使用的算法版本
     */
    suspend fun getAuthAlgorithm(preferAlgo: Int): Int
}
