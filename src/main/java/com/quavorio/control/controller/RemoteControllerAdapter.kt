/*
 * Feeds a list of remote commands to a list with several item types. getItemType maps each command
 * to a private view-type ordinal, and getLayoutId2 maps that ordinal to a layout. bindItem gives
 * whichever binding the layout produced the shared click listener; single-command items also get
 * the command and its icon.
 */
package com.quavorio.control.controller

import androidx.databinding.ViewDataBinding
import com.quavorio.BaseMultiAdapter
import app.databinding.ControllerBinding
import app.databinding.ControllerBinding3
import app.databinding.ControllerItemBinding
import app.databinding.RemoteCommandBinding
import app.ids.DrawableRes
import ids.LayoutRes

class RemoteControllerAdapter(
    commands: List<EnumRemoteControllerCmd>, private val clickListener: RemoteControllerListener
) : BaseMultiAdapter<EnumRemoteControllerCmd>(commands) {


    /**
     * Any unknown view type falls back to the single-command layout, the same as COMMON.
     */
    override fun getLayoutId2(viewType: Int) = when (viewType) {
        EnumViewType.TV_BT.ordinal -> LayoutRes.tvBtItem
        EnumViewType.VOLUME.ordinal -> LayoutRes.volumeItem
        EnumViewType.COMMON.ordinal -> LayoutRes.commandItem
        EnumViewType.BT_HDMI.ordinal -> LayoutRes.btHdmiItem
        else -> LayoutRes.commandItem
    }

    /**
     * Only TV_BT, VOLUME and BT_HDMI get their own layouts; every other command, TV and HDMI
     * included, uses COMMON.
     */
    override fun getItemType(position: Int) = when (getItem(position)) {
        EnumRemoteControllerCmd.TV_BT -> EnumViewType.TV_BT.ordinal
        EnumRemoteControllerCmd.VOLUME -> EnumViewType.VOLUME.ordinal
        EnumRemoteControllerCmd.BT_HDMI -> EnumViewType.BT_HDMI.ordinal
        else -> EnumViewType.COMMON.ordinal
    }

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        // Only RemoteCommandBinding receives the command and an icon; the other binding types get
        // just the listener, and any other binding is left untouched.
        if (binding is RemoteCommandBinding) {
            val data = getItem(position)
            binding.controller = clickListener
            binding.command = data

            // Commands with no icon listed here, such as BT or SURROUND, clear mode and return.
            when (data) {
                EnumRemoteControllerCmd.POWER_ON_OFF -> binding.mode = DrawableRes.powerIcon
                EnumRemoteControllerCmd.MUTE -> binding.mode = DrawableRes.muteIcon
                EnumRemoteControllerCmd.BASS -> binding.mode = DrawableRes.bassIcon
                EnumRemoteControllerCmd.REAR -> binding.mode  =  DrawableRes.rearIcon
                EnumRemoteControllerCmd.PAUSE -> binding.mode = DrawableRes.pauseIcon
                EnumRemoteControllerCmd.ATMOS -> binding.mode = DrawableRes.atmosIcon
                EnumRemoteControllerCmd.DOLBY -> binding.mode = DrawableRes.dolbyIcon
                EnumRemoteControllerCmd.HDMI -> binding.mode = DrawableRes.hdmiIcon
                EnumRemoteControllerCmd.CALIBR -> binding.mode = DrawableRes.calibrationIcon
                EnumRemoteControllerCmd.TV -> binding.mode = DrawableRes.tvIcon
                EnumRemoteControllerCmd.FAVOURITE -> binding.mode = DrawableRes.favouriteIcon

                else -> {
                    binding.mode = 0
                    return
                }
            }
        } else if (binding is ControllerBinding) {
            binding.controller = clickListener
        } else if (binding is ControllerItemBinding) {
            binding.controller = clickListener
        } else if (binding is ControllerBinding3) {
            binding.controller = clickListener
        }
    }


    /**
     * Commands are enum values, so equality is identity; two entries of the same command count as
     * the same item, and their content never differs.
     */
    override fun isSameItem(
        old: EnumRemoteControllerCmd, new: EnumRemoteControllerCmd
    ) = old == new

    override fun isSameContent(
        old: EnumRemoteControllerCmd, new: EnumRemoteControllerCmd
    ) = old == new

    /**
     * Its ordinals serve as the view-type ints used by both getItemType and getLayoutId2.
     */
    private enum class EnumViewType {
        COMMON, TV_BT, BT_HDMI, VOLUME
    }
}
