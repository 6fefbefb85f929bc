/*
 * Lists the input sources the app can show and, through nullable-receiver extensions in the
 * companion, maps each to a streaming flag, a title drawable and an icon drawable. Null and
 * unmapped entries fall back to the Wi-Fi resources, so callers always get a resource id back.
 */
package com.quavorio.music

import app.ids.DrawableRes

/**
 * 对应于APP中展示的数据源
 */
enum class EnumInputSource {
    WIFI ,
    BT ,
    USB ,
    HDMI ,
    TV,
    AUX,
    MOOD,
    SPOTIFY,
    Q_SYMPHONY,
    OPTICAL,
    DAISY_CHAIN,
    HI_PLAY,
    UAC,
    UNICAST_SINK,
    MULTIROOM,
    LINE_IN,
    BRAVONIX_SINK,
    ;

    companion object {

        /**
         * True only for WIFI, SPOTIFY and MOOD; null and every other source give false.
         */
        fun EnumInputSource?.isStreamingSource(): Boolean {
            return when(this) {
                WIFI, SPOTIFY, MOOD -> true
                else -> false
            }
        }


        /**
         * Several sources share a title: UNICAST_SINK uses BT's, Q_SYMPHONY uses TV's and
         * MULTIROOM uses Wi-Fi's, while MOOD, SPOTIFY and null reach else.
         */
        fun EnumInputSource?.getTitleRes(): Int {
            return when(this) {
                WIFI -> DrawableRes.ic_source_wifi_title
                BT ,UNICAST_SINK-> DrawableRes.ic_source_bt_title
                USB -> DrawableRes.ic_source_usb_title
                HDMI -> DrawableRes.ic_source_hdmi_title
                TV , Q_SYMPHONY -> DrawableRes.ic_source_tv_title
                AUX -> DrawableRes.ic_source_aux_title
                OPTICAL -> DrawableRes.ic_source_optical_title
                DAISY_CHAIN -> DrawableRes.ic_source_daisy_chain_title
                HI_PLAY -> DrawableRes.ic_source_hi_play
                UAC -> DrawableRes.ic_source_uac_title
                MULTIROOM -> DrawableRes.ic_source_wifi_title
                LINE_IN -> DrawableRes.ic_source_line_in_title
                BRAVONIX_SINK -> DrawableRes.ic_source_bravonix_title
                else -> DrawableRes.ic_source_wifi_title
            }
        }

        /**
         * Same grouping as getTitleRes, except that MULTIROOM has its own icon; as companion
         * members, these are called after importing them from the companion or inside its scope.
         */
        fun EnumInputSource?.getIconRes(): Int {
            return when(this) {
                WIFI -> DrawableRes.ic_source_wifi
                BT , UNICAST_SINK -> DrawableRes.ic_source_bt
                USB -> DrawableRes.ic_source_usb
                HDMI -> DrawableRes.ic_source_hdmi
                TV , Q_SYMPHONY -> DrawableRes.ic_source_tv
                AUX -> DrawableRes.ic_source_aux
                OPTICAL -> DrawableRes.ic_source_optical
                DAISY_CHAIN -> DrawableRes.ic_source_daisy_chain
                HI_PLAY -> DrawableRes.ic_source_hi_play
                UAC -> DrawableRes.ic_source_uac
                MULTIROOM -> DrawableRes.ic_source_multiroom
                LINE_IN -> DrawableRes.ic_source_line_in
                BRAVONIX_SINK -> DrawableRes.ic_source_bravonix
                else -> DrawableRes.ic_source_wifi
            }
        }

    }
}
