package bravonix.assistant

import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumBravonixAssistantAuthType
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumBravonixAssistantBroadcastQuality
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumSetBravonixBroadcasterActionType

/**
 * Broadcaster操作：创建、停止Broadcaster Source功能
 *
 * @param actionType BAS功能操作类型：启动、停止
 *
 * @see PortableEnumSetBravonixBroadcasterActionType
 */
data class BroadcasterSetParams(

    val actionType: PortableEnumSetBravonixBroadcasterActionType,

    /**
     * @see actionType when Start
     * 待广播Broadcaster名称
     */
    val name: String? = null,

    /**
     * @see actionType when Start
     * 广播质量
     */
    val broadcastQuality: PortableEnumBravonixAssistantBroadcastQuality? = null,

    /**
     * @see actionType when Start
     * 是否需要鉴权
     */
    val needAuth: PortableEnumBravonixAssistantAuthType? = null,

    /**
     * @see actionType when Start
     * 需要鉴权的接入码
     */
    val accessCode: String? = null,
) {

    /**
     * start requires name, quality and needAuth, and stores quality as broadcastQuality.
     * accessCode may be null, and nothing here checks that it agrees with needAuth. stop leaves
     * every field except actionType null.
     */
    companion object {
        /**
         * 创建 Broadcast Source
         *
         * @param name 待广播的Broadcaster名称
         */
        fun start(
            name: String,
            quality: PortableEnumBravonixAssistantBroadcastQuality,
            needAuth: PortableEnumBravonixAssistantAuthType,
            accessCode: String?,
        ) = BroadcasterSetParams(
            PortableEnumSetBravonixBroadcasterActionType.Start,
            name,
            quality,
            needAuth,
            accessCode
        )

        /**
         * Stop 当前Broadcast Source
         */
        fun stop() = BroadcasterSetParams(
            PortableEnumSetBravonixBroadcasterActionType.Stop
        )
    }

    /**
     * Prints under the PortableSetBravonixBroadcasterParams label rather than the class name.
     */
    override fun toString(): String {
        return "PortableSetBravonixBroadcasterParams(" +
                "actionType=$actionType, " +
                "name=$name, " +
                "broadcastQuality=$broadcastQuality, " +
                "needAuth=$needAuth, " +
                "accessCode=$accessCode" +
                ")"
    }

}
