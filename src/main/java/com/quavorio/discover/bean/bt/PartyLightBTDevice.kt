/*
 * Models a discovered party-light Bluetooth device on top of BaseBTDevice, holding advertised
 * state such as battery, charging, firmware, stage and Bravonix link status. The nested Builder
 * collects seventeen values, and build() hands them straight to the constructor, whose init block
 * copies them into fields. isSameDevice and copyFrom first defer to the base class and then
 * compare or copy one shared set of these fields. The device also implements GattCommandSender by
 * forwarding commands to its GATT session. The GATT and BR/EDR sessions it creates get a listener
 * proxy built from this device's own listener list and register/unregister methods.
 */
package com.quavorio.discover.bean.bt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.PartyLightBrEdrSession
import com.quavorio.connect.PartyLightGattSession
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.BravoNixStatus
import com.quavorio.discover.info.BravonixSupport
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.info.EnumSyncOnOff
import com.quavorio.discover.info.CalvoLinSecondaryInfo
import com.quavorio.discover.info.PartyLightRole
import com.quavorio.discover.util.Tools
import device.control.GattCommandSender

/**
 * Passes the common identity values to BaseBTDevice, filling several base slots with null and
 * always reporting Bravonix support as BravonixSupport.SUPPORT.value; most of the other parameters
 * are kept only through the init block below.
 */
class PartyLightBTDevice(
    bleAddress: String?, macAddress: String?, vendorID: String, pid: String?,
    colorID: String?, groupId: String?, bravoNixStatus: Int?,
    deviceName: String?, platform: EnumOtaCrcType?, connectable: Boolean,
    uniqueDeviceID: String?, stageNum: Int?, firmwareVersion: String?, charging: Int?,
    batteryLv: Int?, acWithoutBattery: Boolean?, bravoNixLinkStatus: Int?
) :
    BaseBTDevice<PartyLightRole, PartyLightRole>(
        bleAddress, macAddress, vendorID, pid, colorID, null, null,
        bravoNixStatus, groupId, deviceName, null, null, BravonixSupport.SUPPORT.value
    ), GattCommandSender {

    /**
     * Secondary-unit details are public and mutable, but isSameDevice and copyFrom never look at
     * them, so two devices differing only here still count as the same device.
     */
    var secondaryStatus: Int? = null
    var secondaryAddress: String? = null
    var secondaryName: String? = null
    var secondaryLevel: Int? = null

    private var gattEnabled: Boolean = false
    private var brEdrEnabled: Boolean = false
    private var visible: Boolean = false

    fun getSecondaryInfo(): CalvoLinSecondaryInfo? {
        return secondaryInfo
    }

    /**
     * Only exposed through getSecondaryInfo(); it stays null unless set from within this class.
     */
    private var secondaryInfo: CalvoLinSecondaryInfo? = null

    private var connectable: Boolean = false
    var uniqueDeviceId: String? = null
        /**
         * Outside the class the id can change only by construction or by copyFrom.
         */
        private set
    private var stageNum: Int? = null
    private var firmwareVersion3: String? = null
    var charging: Int? = null
    var batteryLv: Int? = null
    var acWithoutBattery: Boolean? = null
    private var bravoNixLinkStatus: Int? = null
    private val defaultRole: PartyLightRole = PartyLightRole.DEFAULT
    /**
     * Both roles are vals initialised to DEFAULT, so currentRole cannot change for the life of the
     * object.
     */
    private val currentRole: PartyLightRole = defaultRole
    /**
     * 30000 ms, which is 30 seconds, returned as the connect timeout.
     */
    private val timeoutMillis: Long = 30000

    /**
     * The audio and sync settings start at NONE_CHANNEL, NONE_AUDIO and OFF and are left out of
     * equality and copying, like the secondary fields.
     */
    var audioChannel: AudioChannel = AudioChannel.NONE_CHANNEL
    var audioSource: AudioSource = AudioSource.NONE_AUDIO
    var syncOnOff: EnumSyncOnOff = EnumSyncOnOff.OFF

    /**
     * Kotlin runs property initialisers and init blocks in source order, so these assignments come
     * after the defaults declared above and replace them with the constructor arguments.
     */
    init {
        this.connectable = connectable
        this.uniqueDeviceId = uniqueDeviceID
        this.stageNum = stageNum
        this.firmwareVersion3 = firmwareVersion

        this.charging = charging
        this.batteryLv = batteryLv

        this.acWithoutBattery = acWithoutBattery

        this.bravoNixLinkStatus = bravoNixLinkStatus
    }

    /**
     * A device of another subclass never matches. After the base check passes, the device-specific
     * fields must all be equal, with null equal only to null; connectable, audio and secondary
     * fields are not compared.
     */
    override fun isSameDevice(other: BaseBTDevice<*, *>): Boolean {
        if (other !is PartyLightBTDevice) return false
        if (!super.isSameDevice(other)) return false
        return uniqueDeviceId == other.uniqueDeviceId && stageNum == other.stageNum
                && firmwareVersion3 == other.firmwareVersion3
                && charging == other.charging && batteryLv == other.batteryLv
                && acWithoutBattery == other.acWithoutBattery
                && bravoNixLinkStatus == other.bravoNixLinkStatus
    }

    override fun getConnectTimeout(): Long {
        return timeoutMillis
    }

    /**
     * The command is sent only when the current GATT session is a PartyLightGattSession; with no
     * session or another session type, the call does nothing.
     */
    override fun sendGattCommand(sendCommand: GeneralGattCommand) {
        (getGattSession() as? PartyLightGattSession)?.apply {
            sendGattCommand(sendCommand)
        }
    }

    /**
     * Derives the UUID from the unique device id in lower case, so "AB12" gives "ab12"; a null id
     * gives a null UUID.
     */
    override fun getUuid(): String? {
        return uniqueDeviceId?.lowercase()
    }

    /**
     * The returned session is wired to this device's listener list and its register and unregister
     * methods.
     */
    override fun createGattSession(bleAddress: String?, listenerProxy: GattListenerProxy): PartyLightGattSession {
        val listenerProxy = GattListenerProxy(this::_gattListeners, this::registerGattListener, this::unregisterGattListener)
        return PartyLightGattSession(bleAddress, this, listenerProxy)
    }

    fun isConnectable(): Boolean {
        return connectable
    }

    override fun isBleCapable(): Boolean {
        return gattEnabled
    }

    override fun getFirmwareVersion(): String? {
        return firmwareVersion3
    }

    override fun setFirmwareVersion(firmwareVersion: String?) {
        firmwareVersion3 = firmwareVersion
    }

    override fun isBrEdrCapable(): Boolean {
        // True only when Bravonix is supported and the status decodes to ON. Any other status
        // gives false.
        return isBravoNixSupported() && BravoNixStatus.ON == BravoNixStatus.fromValue(getBravoNixStatus())
    }

    override fun isBravoNixCapable(): Boolean {
        return brEdrEnabled
    }

    /**
     * Like the GATT session, the BR/EDR session gets a proxy over this device's own listener
     * registration.
     */
    override fun createBrEdrSession(listenerProxy: GattListenerProxy): BaseBrEdrSession<*, PartyLightRole, PartyLightRole> {
        val listenerProxy = GattListenerProxy(this::_gattListeners, this::registerGattListener, this::unregisterGattListener)
        return PartyLightBrEdrSession(this, listenerProxy)
    }

    override fun isGattReady(): Boolean {
        return false
    }

    /**
     * Base fields are copied first. When the source is not a PartyLightBTDevice, only those base
     * fields change. Otherwise the same fields that isSameDevice compares are copied, and
     * connectable, audio and secondary values stay as they were.
     */
    override fun copyFrom(other: BaseBTDevice<*, *>) {
        super.copyFrom(other)
        if (other !is PartyLightBTDevice) return
        uniqueDeviceId = other.uniqueDeviceId
        stageNum = other.stageNum
        firmwareVersion3 = other.firmwareVersion3
        charging = other.charging
        batteryLv = other.batteryLv
        acWithoutBattery = other.acWithoutBattery
        bravoNixLinkStatus = other.bravoNixLinkStatus
    }

    override fun isSppCapable(): Boolean {
        return visible
    }

    /**
     * Compares the given address with the base MAC address through Tools.isSameCrc instead of
     * plain string equality.
     */
    override fun isSameMacAddress(macAddress: String?): Boolean {
        return Tools.isSameCrc(macAddress, super.getMacAddress())
    }

    /**
     * vendorID and uniqueDeviceID have no defaults, so every caller must supply them, even though
     * uniqueDeviceID may be null. The other values can be set through the public vars before
     * build().
     */
    class Builder(
        private val vendorID: String,
        private var bleAddress: String? = null,
        private val uniqueDeviceID: String?,
        private var macAddress: String? = null,

        var pid: String? = null,
        var colorID: String? = null,
        var groupId: String? = null,
        var stageNum: Int? = null,
        var bravoNixStatus: Int? = null,
        var bravoNixLinkStatus: Int? = null,
        var firmwareVersion: String? = null,
        var charging: Int? = null,
        var batteryLv: Int? = null,
        var acWithoutBattery: Boolean? = null,
        var deviceName: String? = null,
        var platform: EnumOtaCrcType? = null,
        var connectable: Boolean = false,
    ) {


        /**
         * Arguments are positional and must follow the constructor's parameter order; swapping two
         * values of the same type, such as charging and batteryLv, would still compile.
         */
        fun build(): PartyLightBTDevice {
            return PartyLightBTDevice(
                bleAddress, macAddress,
                vendorID,
                pid,
                colorID,
                groupId,
                bravoNixStatus,
                deviceName,
                platform,
                connectable,
                uniqueDeviceID,
                stageNum,
                firmwareVersion,
                charging,
                batteryLv,
                acWithoutBattery,
                bravoNixLinkStatus
            )
        }

        /**
         * Two builders are equal only when all seventeen properties match, which is the same set
         * that hashCode combines.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false
            if (vendorID != other.vendorID) return false
            if (bleAddress != other.bleAddress) return false
            if (uniqueDeviceID != other.uniqueDeviceID) return false
            if (macAddress != other.macAddress) return false
            if (pid != other.pid) return false
            if (colorID != other.colorID) return false
            if (groupId != other.groupId) return false
            if (stageNum != other.stageNum) return false
            if (bravoNixStatus != other.bravoNixStatus) return false
            if (bravoNixLinkStatus != other.bravoNixLinkStatus) return false
            if (firmwareVersion != other.firmwareVersion) return false
            if (charging != other.charging) return false
            if (batteryLv != other.batteryLv) return false
            if (acWithoutBattery != other.acWithoutBattery) return false
            if (deviceName != other.deviceName) return false
            if (platform != other.platform) return false
            return connectable == other.connectable
        }

        /**
         * Folds each property into the running result as 31 * result plus its hash, with null
         * counting as 0. With vendor hash h and bleAddress null, the second step gives 31h.
         * Because most properties are mutable vars, changing a builder after putting it in a
         * hash-based collection changes its hash.
         */
        override fun hashCode(): Int {
            var result = vendorID.hashCode()
            result = 31 * result + (bleAddress?.hashCode() ?: 0)
            result = 31 * result + (uniqueDeviceID?.hashCode() ?: 0)
            result = 31 * result + (macAddress?.hashCode() ?: 0)
            result = 31 * result + (pid?.hashCode() ?: 0)
            result = 31 * result + (colorID?.hashCode() ?: 0)
            result = 31 * result + (groupId?.hashCode() ?: 0)
            result = 31 * result + (stageNum?.hashCode() ?: 0)
            result = 31 * result + (bravoNixStatus?.hashCode() ?: 0)
            result = 31 * result + (bravoNixLinkStatus?.hashCode() ?: 0)
            result = 31 * result + (firmwareVersion?.hashCode() ?: 0)
            result = 31 * result + (charging?.hashCode() ?: 0)
            result = 31 * result + (batteryLv?.hashCode() ?: 0)
            result = 31 * result + (acWithoutBattery?.hashCode() ?: 0)
            result = 31 * result + (deviceName?.hashCode() ?: 0)
            result = 31 * result + (platform?.hashCode() ?: 0)
            result = 31 * result + connectable.hashCode()
            return result
        }

        /**
         * Lists every builder property by name in declaration order, including nulls, which are
         * printed as "null".
         */
        override fun toString(): String {
            return "Builder(vendorID=$vendorID, bleAddress=$bleAddress, uniqueDeviceID=$uniqueDeviceID," +
                    " macAddress=$macAddress, pid=$pid, colorID=$colorID, groupId=$groupId, stageNum=$stageNum," +
                    " bravoNixStatus=$bravoNixStatus, bravoNixLinkStatus=$bravoNixLinkStatus, firmwareVersion=$firmwareVersion," +
                    " charging=$charging, batteryLv=$batteryLv, acWithoutBattery=$acWithoutBattery, deviceName=$deviceName," +
                    " platform=$platform, connectable=$connectable)"
        }
    }
}
