/*
 * Holds the current playback state, and toPlayRequest builds a MusicPlaybackInfo from it. Mood
 * sound playback overrides the audio source throughout: it forces source code 0, the MOOD input
 * source, and localized mood sound strings for title and artist. Otherwise the audio source picks
 * a numeric code, plus an input source that the music utilities use to shape the title and artist
 * text.
 */
package com.quavorio.webview

import com.quavorio.music.EnumInputSource
import com.quavorio.music.MusicSourceUtils
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioSource
import app.util.ResourceLoader

data class PlayInfoState(
    var songName: String? = null,
    var artistName: String? = null,
    var volume: Int? = null,
    var isMuted: Boolean = false,
    var audioSource: V5AudioSource? = null,
    var isPlaying: Boolean = false,
    var audioOperation: V5AudioOperation? = null,
    var imageSrc: String? = null,
    var isMoodSoundPlaying: Boolean = false
) {

    fun toPlayRequest(): MusicPlaybackInfo {
        // Unlisted sources, including null, fall back to 2, the same code as BT.
        val musicSource = when {
            isMoodSoundPlaying -> 0
            else -> {
                when (audioSource) {
                    V5AudioSource.Bravonix -> 17
                    V5AudioSource.BT -> 2
                    V5AudioSource.AUX -> 6
                    V5AudioSource.USBFlashDisk -> 3
                    else -> 2
                }
            }
        }

        // A blank or null song name yields no input source, and that null is still passed to the
        // title helpers.
        val enumAudioSource =
            if (songName.isNullOrBlank()) null else when {
                isMoodSoundPlaying -> EnumInputSource.MOOD
                else -> MusicSourceUtils.toInputSource(audioSource)
            }

        val musicName = when {
            // The resource key is built from the lowercased song name, so a song name of Rain
            // loads mood_sound_rain.
            isMoodSoundPlaying -> ResourceLoader.loadString("mood_sound_${songName?.lowercase()}")
            else -> (MusicSourceUtils.songTitle(songName, enumAudioSource)
                ?: "")
        }

        val artistName = when {
            isMoodSoundPlaying -> ResourceLoader.loadString("mood_sound")
            else -> MusicSourceUtils.sourceTitle(
                this.artistName,
                null,
                enumAudioSource
            )
        }

        // Without a song name the status is 0 regardless of the operation. Otherwise PLAY gives 1,
        // PAUSE gives 2, and anything else, including a null operation, gives 0.
        val status = when {
            songName.isNullOrBlank() -> 0
            else -> when (audioOperation?.operation) {
                V5AudioOperation.Operation.PLAY -> 1
                V5AudioOperation.Operation.PAUSE -> 2
                else -> 0
            }
        }
        // isMuted and isPlaying are not used here. A missing volume is sent as 50, and null name
        // strings are sent as empty.
        return MusicPlaybackInfo(
            musicSource = musicSource,
            momentType = 0,
            imageSrc = imageSrc,
            status = status,
            musicName = musicName ?: "",
            artistName = artistName ?: "",
            totalTime = null,
            playingTime = null,
            volume = volume ?: 50,
            albumCoverUrl = null
        )
    }

    override fun toString(): String {
        return "V5PlayInfoState(" +
                "songName=$songName, " +
                "artistName=$artistName, " +
                "volume=$volume, " +
                "isMuted=$isMuted, " +
                "audioSource=$audioSource, " +
                "isPlaying=$isPlaying, " +
                "audioOperation=$audioOperation, " +
                "imageSrc=$imageSrc, " +
                "isMoodSoundPlaying=$isMoodSoundPlaying" +
                ")"
    }
}
