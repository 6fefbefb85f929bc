/*
 * Holds a broadcast receiver for system volume changes. It reacts only to the volume-changed
 * action for the music stream and then reads the current music level through the companion
 * helpers. A level above zero and a level of exactly zero go to separate branches. Other actions,
 * other stream types and a null intent are ignored.
 */
package com.galsaza.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

class VolumeChangeHelper {
    interface VolumeListener {}

    /**
     * 系统音量改变广播接收器
     */
    inner class VolumeBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The null check and the action check together filter out null intents and all other
            // broadcasts.
            if (intent?.action == "android.media.VOLUME_CHANGED_ACTION" && intent != null) {
                // The stream-type extra defaults to -1, which matches no stream, so broadcasts
                // without it are ignored.
                if (intent.getIntExtra(
                        "android.media.EXTRA_VOLUME_STREAM_TYPE",
                        -1
                    ) == AudioManager.STREAM_MUSIC
                ) {
                    // Without an AudioManager the level falls back
                    // to -1.
                    val volumeLevel =
                        Companion.getAudioManager(null)?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1
                    if (volumeLevel > 0) {
                        Companion.getVolumeListener(null)
                    } else if (volumeLevel == 0) {
                        Companion.getVolumeListener(null)
                    }
                }
            }
        }
    }

    companion object {
        fun getAudioManager(helper: VolumeChangeHelper?): AudioManager? {
            throw NullPointerException()
        }

        fun getVolumeListener(helper: VolumeChangeHelper?): VolumeListener {
            throw NullPointerException()
        }
    }
}
