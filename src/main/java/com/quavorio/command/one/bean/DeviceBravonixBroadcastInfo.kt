/*
 * Gson-mapped broadcast status payload whose nullable role and action codes are tested against
 * companion constants. Each is* method compares one field with one constant, so a null field makes
 * every such check false. isActionSuccess and isTransferStatusActionSuccess test membership in two
 * success arrays built once in the companion, and the wider array adds the scan success codes.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class DeviceBravonixBroadcastInfo(
    @SerializedName("reason_code")
    val reasonCode: Int? = null,
    @SerializedName("is_available")
    val isAvailable: Boolean? = null,
    //deviceStatus = 0(none), 1(receiver), 2(broadcaster)
    @SerializedName("device_status")
    val deviceStatus: Int? = null,
    @SerializedName("is_scanning")
    val isScanning: Boolean? = null,
    @SerializedName("action_code")
    val actionCode: Int? = null,
    @SerializedName("broadcast")
    val broadcast: BravonixBroadcastObject? = null,
) {
    companion object {
        const val ACTION_CODE_SUCCESS = 0
        const val ACTION_CODE_CONNECT_PASSWORD_ERROR = 11
        const val ACTION_CODE_CONNECT_FAILED = 12
        const val ACTION_CODE_DISCONNECT_ERROR = 13
        const val ACTION_CODE_CONNECT_SUCCESS = 14
        const val ACTION_CODE_DISCONNECT_SUCCESS = 15

        const val ACTION_CODE_SWITCH_SUBGROUP_PASSWORD_ERROR = 21
        const val ACTION_CODE_SWITCH_SUBGROUP_FAILED = 22
        const val ACTION_CODE_SWITCH_SUBGROUP_SUCCESS = 24

        /**
         * Scan codes sit in 1 to 4, apart from the two-digit connect, subgroup and broadcast
         * ranges.
         */
        const val ACTION_CODE_START_SCAN_ERROR = 1
        const val ACTION_CODE_START_SCAN_SUCCESS = 3
        const val ACTION_CODE_STOP_SCAN_ERROR = 2
        const val ACTION_CODE_STOP_SCAN_SUCCESS = 4

        const val ACTION_CODE_START_BROADCAST_ERROR = 31
        const val ACTION_CODE_STOP_BROADCAST_ERROR = 32
        const val ACTION_CODE_START_BROADCAST_SUCCESS = 33
        const val ACTION_CODE_STOP_BROADCAST_SUCCESS = 34

        const val DEVICE_ROLE_NONE = 0
        const val DEVICE_ROLE_RECEIVER = 1
        const val DEVICE_ROLE_BROADCASTER = 2

        const val REASON_CODE_DAISY_CHAIN = 1
        const val REASON_CODE_HARMANCAST = 2

        /**
         * Generic success 0 plus connect, disconnect, subgroup switch and broadcast start and stop
         * successes; scan results are left out.
         */
        val transferStatusSuccessCodes: Array<Int> = arrayOf(
            ACTION_CODE_SUCCESS,
            ACTION_CODE_CONNECT_SUCCESS,
            ACTION_CODE_DISCONNECT_SUCCESS,
            ACTION_CODE_SWITCH_SUBGROUP_SUCCESS,
            ACTION_CODE_START_BROADCAST_SUCCESS,
            ACTION_CODE_STOP_BROADCAST_SUCCESS,
        )

        /**
         * Copies the transfer list and appends scan start and stop success, giving eight codes, so
         * any code added above joins this array too; it must stay declared after
         * transferStatusSuccessCodes, which it reads during initialization.
         */
        val successCodes: Array<Int> = transferStatusSuccessCodes.toMutableList().apply {
            add(ACTION_CODE_START_SCAN_SUCCESS)
            add(ACTION_CODE_STOP_SCAN_SUCCESS)
        }.toTypedArray()
    }

    /**
     * With a null deviceStatus all three role checks return false, so a missing role does not
     * count as DEVICE_ROLE_NONE.
     */
    fun isNone() = deviceStatus == DEVICE_ROLE_NONE
    fun isReceiver() = deviceStatus == DEVICE_ROLE_RECEIVER
    fun isBroadcaster() = deviceStatus == DEVICE_ROLE_BROADCASTER

    fun isConnectSuccess() = actionCode == ACTION_CODE_CONNECT_SUCCESS
    fun isConnectFailed() = actionCode == ACTION_CODE_CONNECT_FAILED
    fun isConnectAccessCodeError() = actionCode == ACTION_CODE_CONNECT_PASSWORD_ERROR

    fun isDisconnectSuccess() = actionCode == ACTION_CODE_DISCONNECT_SUCCESS
    fun isDisconnectError() = actionCode == ACTION_CODE_DISCONNECT_ERROR

    fun isSwitchSubGroupSuccess() = actionCode == ACTION_CODE_SWITCH_SUBGROUP_SUCCESS
    fun isSwitchSubgroupAccessCodeError() = actionCode == ACTION_CODE_SWITCH_SUBGROUP_PASSWORD_ERROR
    fun isSwitchSubGroupFailed() = actionCode == ACTION_CODE_SWITCH_SUBGROUP_FAILED

    fun isStartScanSuccess() = actionCode == ACTION_CODE_START_SCAN_SUCCESS
    fun isStartScanFailed() = actionCode == ACTION_CODE_START_SCAN_ERROR

    fun isStopScanSuccess() = actionCode == ACTION_CODE_STOP_SCAN_SUCCESS
    fun isStopScanFailed() = actionCode == ACTION_CODE_STOP_SCAN_ERROR

    fun isStartBroadcastSuccess() = actionCode == ACTION_CODE_START_BROADCAST_SUCCESS
    fun isStartBroadcastFailed() = actionCode == ACTION_CODE_START_BROADCAST_ERROR

    fun isStopBroadcastSuccess() = actionCode == ACTION_CODE_STOP_BROADCAST_SUCCESS
    fun isStopBroadcastFailed() = actionCode == ACTION_CODE_STOP_BROADCAST_ERROR

    /**
     * A null actionCode matches no entry and returns false; 3 (start scan success) returns true
     * here.
     */
    fun isActionSuccess() = successCodes.contains(actionCode)

    /**
     * Uses the narrower array, so scan results 3 and 4 return false here while 34 returns true.
     */
    fun isTransferStatusActionSuccess() = transferStatusSuccessCodes.contains(actionCode)
}
