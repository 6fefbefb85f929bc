package app.broadcast

import com.google.gson.JsonObject
import com.quavorio.command.one.bean.Rear
import com.quavorio.command.one.bean.RearSpeakerVolumeResponse
import com.quavorio.connect.OneWsConnection
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import com.quavorio.discover.util.Tools

import app.audio.Metadata
import app.audio.RearSpeakerVolumeLevel
import app.audio.TrebleLevel
import app.audio.VolumeLevel
import app.audio.BassLevel
import app.audio.Codec

/** Forwards parsed device messages to the registered device listeners. */
object MessageParser {

    private fun applyBassLevel(proxy: WiFiListenerProxy, bassLevel: BassLevel?) {
        // A missing bass value sends nothing, so listeners keep their last level.
        val level = bassLevel?.bassLevelInt ?: return
        for (listener in proxy.getter.invoke()) {
            listener.onLevelChanged(level)
        }
    }

    private fun applyCodec(proxy: WiFiListenerProxy, codec: Codec?, synchronizer: OneWsConnection?) {
        // The synchronizer hears a null codec too, and before any listener; with no codec,
        // listeners get a null id and false for every support flag.
        synchronizer?.onCodec(codec)
        for (listener in proxy.getter.invoke()) {
            listener.onChannelIdOrSource(codec?.id)
            listener.onSpatialSupport(codec?.isSpatialAudio == true)
            listener.onDolbyAudioSupport(codec?.isDolbyAudio == true)
            listener.onHighResolutionSupport(codec?.isHighResolution == true)
            listener.onSampleRate(codec?.highResSampleRate)
        }
    }

    private fun sendEvent(proxy: WiFiListenerProxy, channel: String?, event: String?, propertiesJson: String?) {
        // An event without a channel or a name is dropped; null properties are still forwarded.
        if (channel.isNullOrEmpty() || event.isNullOrEmpty()) return
        for (listener in proxy.getter.invoke()) {
            listener.onChannelEvent(channel, event, propertiesJson)
        }
    }

    private fun applyRears(proxy: WiFiListenerProxy, rears: List<Rear>, synchronizer: OneWsConnection?) {
        synchronizer?.onRearSpeakers(rears)
        for (listener in proxy.getter.invoke()) {
            listener.onRearSpeakers(rears)
        }
    }

    private fun applyRearSpeakerVolume(proxy: WiFiListenerProxy, level: RearSpeakerVolumeLevel?, synchronizer: OneWsConnection?) {
        // A null level, or a null conversion result, ends here before the synchronizer or any
        // listener is told.
        val response: RearSpeakerVolumeResponse = level?.toResponse() ?: return
        synchronizer?.onRearVolume(response)
        for (listener in proxy.getter.invoke()) {
            listener.onRearVolume(response)
        }
    }

    private fun applyTrebleLevel(proxy: WiFiListenerProxy, trebleLevel: TrebleLevel?) {
        val level = trebleLevel?.trebleInt ?: return
        for (listener in proxy.getter.invoke()) {
            listener.onTrebleChanged(level)
        }
    }

    private fun applyVolumeLevel(proxy: WiFiListenerProxy, volumeLevel: VolumeLevel?, synchronizer: OneWsConnection?) {
        val volume = volumeLevel?.volumeInt ?: return
        // volumeLevel is known non-null here because the line above returns when it or its volume
        // is null.
        val muted = volumeLevel.isMuted
        synchronizer?.onVolumeMute(volume, muted)
        for (listener in proxy.getter.invoke()) {
            listener.onVolumeChanged(volume)
            listener.onMuteChanged(muted)
        }
    }

    /**
     * Unlike the other handlers, a null metadata still reaches every listener, so each field is
     * cleared to null rather than skipped.
     */
    private fun applyMetadata(proxy: WiFiListenerProxy, metadata: Metadata?, metadataExt: JsonObject?, device: com.quavorio.discover.bean.WiFiDevice) {
        for (listener in proxy.getter.invoke()) {
            listener.onChannelIdOrSource(metadata?.id)
            listener.onMetadata(metadata, metadataExt)
            listener.onAlbumChanged(metadata?.album)
            // Cover URL is resolved against the device's IP address
            listener.onUrlChanged(Tools.buildCoverUrl(metadata?.albumCover, device.deviceInfo().IP))
            listener.onArtistChanged(metadata?.artist)
            listener.onDurationChanged(metadata?.durationInMs)
            listener.onPositionChanged(metadata?.positionInMs)
            listener.onSongChanged(metadata?.title)
            listener.onSourceSelected(metadata?.mediaSource)
            listener.onSourceChanged(metadata?.providerApp)
        }
    }

    /**
     * A null exception message shows as "null" in the text.
     */
    private fun describeParseError(e: Exception) = "parse() >>> Failed to parse JSON: ${e.message}"
}
