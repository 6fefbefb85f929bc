package bravonix.assistant

import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumSetBravonixConnectionActionType

/**
 * 连接操作
 *
 * @param actionType BAS功能操作类型：连接、断开
 *          PortableEnumSetBravonixConnectionActionType
 * @param targetAddress 之前到扫描到的待设置连接的地址
 * @param subGroupIndex SubGroup索引
 * @param accessCode 如果该Source需要鉴权时需要
 *
 * @see PortableEnumSetBravonixConnectionActionType
 */
data class ConnectionSetParams(

    val actionType: PortableEnumSetBravonixConnectionActionType,

    /**
     * see actionType when connect
     */
    val targetAddress: String? = null,

    /**
     * @see actionType when connect
     * 要连接的SubGroup索引
     */
    val subGroupIndex: Int? = null,

    /**
     * @see actionType when connect
     * 需要鉴权的接入码
     */
    val accessCode: String? = null,
) {

    /**
     * connect stores broadcasterMacAddress as targetAddress and requires a subGroupIndex, while
     * accessCode stays optional. disconnect takes no target, so every field except actionType is
     * null.
     */
    companion object {

        /**
         * 连接指定地址的广播点
         *
         * @param broadcasterMacAddress 之前扫描到的广播点
         * @param subGroupIndex 直播索引
         * @param accessCode 接入码，如果该Source需要鉴权时需要
         */
        fun connect(broadcasterMacAddress: String, subGroupIndex: Int, accessCode: String?) =
            ConnectionSetParams(
                PortableEnumSetBravonixConnectionActionType.Connect,
                broadcasterMacAddress,
                subGroupIndex,
                accessCode
            )

        /**
         * 断开连接
         */
        fun disconnect() = ConnectionSetParams(
            PortableEnumSetBravonixConnectionActionType.Disconnect
        )
    }

    /**
     * Prints under the PortableSetBravonixConnectionParams label rather than the class name.
     */
    override fun toString(): String {
        return "PortableSetBravonixConnectionParams(" +
                "actionType=$actionType, " +
                "targetAddress=$targetAddress, " +
                "subGroupIndex=$subGroupIndex, " +
                "accessCode=$accessCode" +
                ")"
    }

}
