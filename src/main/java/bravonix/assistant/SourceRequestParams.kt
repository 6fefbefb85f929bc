/*
 * Builds the request for querying the current Broadcast Source, or for starting or stopping a scan
 * of nearby ones. The companion factories pick the action type, and only startScan sets
 * scanWindow; the others leave it null.
 */
package bravonix.assistant

import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumReqBravonixSourceActionType

/**
 * 请求源：请求当前连接Broadcast Source和扫描附近Broadcast Source.
 *
 * @param actionType 操作类型：查询、启动扫描、停止扫描
 *
 * @see PortableEnumReqBravonixSourceActionType
 */
data class SourceRequestParams(

    val actionType: PortableEnumReqBravonixSourceActionType,

    /**
     * 扫描超时时间（秒）
     */
    val scanWindow: Int? = null,
) {

    /**
     * Each factory fixes the action type; startScan(10), for example, yields actionType StartScan
     * with scanWindow 10.
     */
    companion object {

        /**
         * 查询当前连接状态
         */
        fun queryCurrentStatus() = SourceRequestParams(
            PortableEnumReqBravonixSourceActionType.QueryCurrentStatus
        )

        /**
         * 启动周边扫描功能
         */
        fun startScan(timeoutSeconds: Int) = SourceRequestParams(
            PortableEnumReqBravonixSourceActionType.StartScan,
            timeoutSeconds
        )

        /**
         * 停止周边扫描功能
         */
        fun stopScan() = SourceRequestParams(
            PortableEnumReqBravonixSourceActionType.StopScan
        )
    }

    /**
     * Logged under the PortableReqBravonixSourceParams label; scanWindow prints as null for query
     * and stop requests.
     */
    override fun toString(): String {
        return "PortableReqBravonixSourceParams(" +
                "actionType=$actionType, " +
                "scanWindow=$scanWindow" +
                ")"
    }

}
