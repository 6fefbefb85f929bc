/*
 * Default no-op callbacks for player duration, position, mute, volume, play state, source and
 * track details, so implementers override only the ones they need.
 */
package app.device.listener

interface PlayerListener {
    /**
     * Duration and position are nullable Longs, so an override must handle an unknown value.
     */
    fun onDurationChanged(duration: Long?) {}
    fun onPositionChanged(current: Long?) {}

    fun onMuteChanged(isMute: Boolean) {}
    fun onVolumeChanged(volume: Int) {}
    fun onPlayStateChanged(isPlay: Boolean) {}
    fun onSourceChanged(source: String?) {}
    fun onAlbumChanged(albumName: String?) {}
    fun onArtistChanged(artistName: String?) {}
    fun onSongChanged(songName: String?) {}
    fun onUrlChanged(url: String?) {}
    fun onSourceSelected(source: String?) {}

    fun onTrackId(id: String?) {}
}
