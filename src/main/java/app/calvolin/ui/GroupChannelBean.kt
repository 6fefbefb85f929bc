/*
 * Exposes member colour keys for the left and right channels of a combined-device group, read from
 * GetGroupInfo on every access; either key is null when groupInfo or that member is missing.
 */
package app.calvolin.ui

import com.quavorio.getMemberColorKey
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.discover.bean.CombinedDevice

class GroupChannelBean(
    dataSource: CombinedDevice,
    private val getGroupInfo: GetGroupInfo
) : BaseStereoImageBean(dataSource)
{

    override val dataSource: CombinedDevice = dataSource

    val leftChannelName: String?
        get() = getGroupInfo.groupInfo?.getLeftChannelMember()?.getMemberColorKey()

    val rightChannelName: String?
        get() = getGroupInfo.groupInfo?.getRightChannelMember()?.getMemberColorKey()
}
