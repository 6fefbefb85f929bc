/*
 * Pairs a combined device with its list of sub-speakers. Identity comes from the device alone.
 */
package app.calvolin.ui

import com.quavorio.command.one.bean.Rear
import com.quavorio.discover.bean.CombinedDevice

/**
 * 应对ONE系列音箱多声道子音箱信息的包装类
 */
data class OneDeviceRearsWrapper(
    val device: CombinedDevice,
    /**
     * 子音箱列表
     */
    val rears: List<Rear>
) {
    /**
     * Equality ignores rears, so two wrappers for the same device with different rear lists
     * compare equal. hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        return other is OneDeviceRearsWrapper && device == other.device
    }

    override fun hashCode(): Int {
        return device.hashCode()
    }
}
