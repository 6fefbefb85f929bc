/*
 * Base for advertisement parsers. Subclasses decide whether a scan matches and build a device from
 * it, while CRC questions go to an optional delegate set through setDelegate. Without a delegate
 * every payload passes the CRC check and no CRC type is known.
 */
package ble.advert.parser

import android.bluetooth.le.ScanResult
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.info.EnumOtaCrcType
import device.crc.CrcChecker

/**
 * @Description: 获取厂商设备参数
 */
abstract class BaseBleParser<Role, BravoNixRole> : CrcChecker {

    private var delegate: CrcChecker? = null

    abstract fun parseScan(scanResult: ScanResult?): ScanParseResult

    abstract fun createDevice(result: ScanParseResult): BaseBTDevice<Role, BravoNixRole>?

    override fun isCrcSupported(advertData: ByteArray?): Boolean {
        return delegate?.isCrcSupported(advertData) ?: true
    }

    override fun getCrcType(pid: String): EnumOtaCrcType? {
        return delegate?.getCrcType(pid)
    }

    fun setDelegate(delegate: CrcChecker?) {
        this.delegate = delegate
    }
}
