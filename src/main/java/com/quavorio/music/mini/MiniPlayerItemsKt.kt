/*
 * Turns a connected speaker into the state object the mini player draws. toMiniItem picks a
 * builder by device type. Each builder reads volume, mute and play state from the device and
 * chooses an input source. It then asks MusicSourceUtils for the title, subtitle, cover and
 * progress, and packs the result into MiniPlayerState2, RadioMiniPlayerItem or MomentPlayerItem.
 * The Bluetooth-style builders also read the process-wide MoodSoundPlayer, so a playing mood sound
 * replaces the Bluetooth info. CombinedDevice first decides between the moment layout and the
 * music layout.
 */
package com.quavorio.music.mini

import com.quavorio.connect.getHomeBtSourceDevice
import com.quavorio.connect.getSmartBtnMixWithMusic
import com.quavorio.connect.isHomeBtSource
import com.quavorio.connect.isMultiroomFeatureAvailable
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.util.Tools
import com.quavorio.getDisplayName
import com.quavorio.getProcessedName
import com.quavorio.isNamedGroup
import com.quavorio.log.DebugLog
import com.quavorio.moment.EnumMoment
import com.quavorio.music.EnumInputSource
import com.quavorio.music.MusicSourceUtils
import com.quavorio.music.player.toBtPlayInfo
import com.quavorio.music.player.toInputSource
import com.quavorio.music.player.toCalvoLinPlayInfo
import com.quavorio.music.player.toPortablePlayInfo
import com.quavorio.webview.MoodSoundPlayer
import com.galsaza.app.ZentaliaApplication
import app.ids.ResourceIds3
import app.util.DrawableTextUtils

/**
 * Builds the full music item for a CalvoLin speaker. The input source comes from the audio source
 * together with the party connect status. Progress is longValue measured against longValueAlt, and
 * the play flag is the device's own isActive.
 */
private fun buildWifiDeviceItem(device: CalvoLinDevice):MiniPlayerState2 {
    val duration = device.longValueAlt
    var progressPercent = Tools.calcProgressPercent(device.longValue, duration)
    var inputSource = toInputSource(device.getAudioSource(), device.partyConnectStatus)
    var song= device.toCalvoLinPlayInfo()
    val artist=MusicSourceUtils.sourceTitle(device.getDisplayName(), null, inputSource)
    // The raw percentage is reshaped by the per-source rule in MusicSourceUtils, so the input
    // source must be resolved before this line.
    progressPercent = MusicSourceUtils.progressPercent(inputSource, progressPercent)
    return MiniPlayerState2(device,device.getVolume(),device.isMuted(), true,
        null, inputSource, null, null, song, artist, progressPercent, device.isActive(), false, null)
}
/**
 * Radio items carry no progress. The subtitle and source name come from the radio helpers, and the
 * active flag comes from isRadioPlaying instead of device.isActive.
 */
private fun buildSimpleWifiItem(device: CalvoLinDevice):RadioMiniPlayerItem{

    val song= MusicSourceUtils.radioSubtitle(device)
    val artist= MusicSourceUtils.radioSourceName(device)
    val isActive = MusicSourceUtils.isRadioPlaying(device)
    return RadioMiniPlayerItem(device,device.getVolume(),device.isMuted(), true,
       null, song, artist, isActive)
}
/**
 * Progress for this Bluetooth item uses timeoutMillis as the duration and longValue as the
 * position.
 */
private fun buildBtDeviceItem(device: CalvoLinV5Device):MiniPlayerState2{
    var duration=device.timeoutMillis
    var progressPercent = Tools.calcProgressPercent(device.longValue, duration)
    // The input source is fixed to BT, so the source title and progress rules below always follow
    // the Bluetooth branch for this device type.
    val inputSource = EnumInputSource.BT
    val song= device.toBtPlayInfo(device.getDeviceAddressText())
    val artist=MusicSourceUtils.sourceTitle(device.getDisplayName(), null, inputSource)
    progressPercent = MusicSourceUtils.progressPercent(inputSource, progressPercent)

    return MiniPlayerState2(device,device.getVolume(),device.isMuted(), true,
        null, inputSource, null, null, song, artist, progressPercent, device.isActive(), false, null)
}

private fun resolveDeviceName(device: BaseDevice<*,*, *, *, *, *>): String? {
    if (device is CombinedDevice) {
        return device.getProcessedName("MiniPlayer", notShowSubfix = true)
    }
    if (device is CalvoLinDevice) {
        if (Tools.isWirelessConnectedNotMaster(device)) {
            return device.stereoGroupName
        }
        return device.deviceName
    }
    if (device is HomeV5DeviceInfo) {
        return if (device.isHomeBtSource()) {
            device.getPartyGroupName() ?: device.getHomeBtSourceDevice()?.getPartyGroupName() ?: device.getDisplayName()
        } else {
            device.getDisplayName()
        }
    }
    return device.getDeviceName()
}

// Whether the mini player should show the moment layout instead of the music layout
private fun showMomentStyle(device: CombinedDevice): Boolean {
    val momentVersion = MusicSourceUtils.resolveMomentVersion(device)
    val momentPlayState = device.getActionSoundscapeInfo()?.state
    DebugLog.debug("MiniPlayer", "showMomentStyle() >>> momentVersion[" + momentVersion + "] momentPlayState[" + momentPlayState + "] soundScapeId[" + device.activeSoundscapeId + "]isMusicPlaying[" + device.isActive() + "]")
    // Returns true only when resolveMiniPlayerType picks MOMENT. The input source is resolved from
    // the same Wi-Fi fields that buildMiniPlayerItem uses for its music layout.
    return EnumMiniPlayerType.MOMENT == MusicSourceUtils.resolveMiniPlayerType(
        momentVersion,
        momentPlayState,
        device.activeSoundscapeId,
        device.isActive(),
        MusicSourceUtils.resolveInputSource(device.wiFiDevice?.deviceItem?.devInfoExt?.dlnaPlayMedium, device.getWifiStatus(), device.wiFiDevice?.deviceItem?.devInfoExt?.albumInfo?.title, device.isActive()),
        device.getSmartBtnMixWithMusic()
    )
}

/**
 * The first matching type wins, and any type not listed gives null, so the caller shows no item
 * for it. Only CombinedDevice uses meetMultiRoomCase.
 */
internal fun BaseDevice<*,*, *, *, *,*>.toMiniItem(meetMultiRoomCase: Boolean): MiniPlayerState? =when (this){
    is CombinedDevice -> this.buildMiniPlayerItem(meetMultiRoomCase)
    is CalvoLinDevice -> this.buildWifiItem()
    is PortableV5Device -> this.buildPortableItem()//便携音箱
    is HomeV5DeviceInfo -> this.buildMoodOrBtItem()
    is LuxuryV5DeviceInfo -> this.buildMoodDeviceItem()
    is CamV5DeviceInfo -> this.buildBtMoodItem()
    is CalvoLinV5Device -> this.buildBtItemFromDevice()
    else ->null
}
/**
 * 构建
 */
internal fun CamV5DeviceInfo.buildBtMoodItem():MiniPlayerState {
    // MoodSoundPlayer is queried without this device, so its play state and current sound are the
    // same for every device built here.
    val isPlaying = MoodSoundPlayer.isPlaying()
    val moodSound = MoodSoundPlayer.getCurrentMoodSound()
    val hasInputSource = isPlaying && moodSound != null
    // A mood sound counts only when the player is playing and has a current sound. Otherwise the
    // item falls back to Bluetooth.
    val inputSource = if (hasInputSource) EnumInputSource.MOOD else EnumInputSource.BT
    val song =when {
        isPlaying && moodSound != null -> {
            // Upper-cases only the first character, so "rain forest" becomes "Rain forest". An
            // empty name stays empty, and with no mood sound the device address text is used
            // instead.
            moodSound.name.let { soundName ->
                if (soundName.isEmpty()) soundName else buildString {
                    val firstLetter = soundName.first()
                    append(if (firstLetter.isLowerCase()) firstLetter.titlecase() else firstLetter.toString())
                    append(soundName.substring(1))
                }
            }
        }
        else -> getDeviceAddressText()
    }
    // The subtitle base is the literal "Mood Sound" while a mood plays, otherwise the device's
    // display name.
    val tpcSkin = if (!hasInputSource) getDisplayName() else "Mood Sound"

    val assetTypeMoodSound = if (isPlaying && moodSound != null) {
        "assets://${moodSound.imagePath}"
    } else {
        null
    }
    val artist= MusicSourceUtils.sourceTitle(tpcSkin, null, inputSource)
    // Neither mood nor Bluetooth playback reports a position here, so progress is always 0. The
    // trailing isPlaying passes the mood player's state on separately from isActive().
    var progressPercent=0
   return MiniPlayerState2(this,getVolume(),isMuted(), true,
        null, inputSource, null, assetTypeMoodSound, MusicSourceUtils.songTitle(song,inputSource), artist,
        progressPercent, isActive(), false, null, isPlaying)
}
/**
 * Works like the CamV5 builder, except that the input source can be null and the non-mood source
 * comes from the attached btDevice.
 */
internal fun HomeV5DeviceInfo.buildMoodOrBtItem():MiniPlayerState {
    val isPlaying = MoodSoundPlayer.isPlaying()
    val moodSound = MoodSoundPlayer.getCurrentMoodSound()
    val song =when {
        isPlaying && moodSound != null -> {
            moodSound.name.let { soundName ->
                if (soundName.isEmpty()) soundName else buildString {
                    val firstLetter = soundName.first()
                    append(if (firstLetter.isLowerCase()) firstLetter.titlecase() else firstLetter.toString())
                    append(soundName.substring(1))
                }
            }
        }
        else -> getDeviceAddressText()
    }
    val tpcSkin = if (isPlaying && moodSound != null) {
        "Mood Sound"
    } else {
        getDisplayName()
    }

    // A blank or null song means no mood and no address text, so the source is null. Otherwise
    // MOOD wins over the btDevice audio source mapping.
    val inputSource=if (!song.isNullOrBlank()){
        if (isPlaying && moodSound != null) {
            EnumInputSource.MOOD
        }else{
            MusicSourceUtils.toInputSource(btDevice?.audioSource)
        }

    }else{
        null
    }
    val skinpic = if (isPlaying && moodSound != null) {
        "assets://${moodSound.imagePath}"
    } else {
        null
    }
   val artist= MusicSourceUtils.sourceTitle(tpcSkin, null, inputSource)
    // Progress is passed as 0 for the same reason as in the other mood-capable builders.
    return MiniPlayerState2(this,getVolume(), isMuted() , true,
        null, inputSource, null, skinpic, MusicSourceUtils.songTitle(song,inputSource), artist,
        0, isActive(), false, null, isPlaying)
}
/**
 * Same rules as the CamV5 builder: a playing mood sound gives MOOD, its title-cased name and its
 * asset cover. Otherwise the item shows BT with the address text and display name.
 */
internal fun LuxuryV5DeviceInfo.buildMoodDeviceItem():MiniPlayerState {
    val isPlaying = MoodSoundPlayer.isPlaying()
    val moodSound = MoodSoundPlayer.getCurrentMoodSound()
    val hasInputSource = isPlaying && moodSound != null
    val inputSource = if (hasInputSource) EnumInputSource.MOOD else EnumInputSource.BT
    val song =when {
        isPlaying && moodSound != null -> {
            moodSound.name.let { soundName ->
                if (soundName.isEmpty()) soundName else buildString {
                    val firstLetter = soundName.first()
                    append(if (firstLetter.isLowerCase()) firstLetter.titlecase() else firstLetter.toString())
                    append(soundName.substring(1))
                }
            }
        }
       else -> getDeviceAddressText()
    }
    val tpcSkin = if (isPlaying && moodSound != null) {
        "Mood Sound"
    } else {
        getDisplayName()
    }
    val skinpic = if (isPlaying && moodSound != null) {
        "assets://${moodSound.imagePath}"
    } else {
        null
    }
    val artist= MusicSourceUtils.sourceTitle(tpcSkin, null, inputSource)
    var progressPercent=0
    return MiniPlayerState2(this,getVolume(),isMuted(), true,
        null, inputSource, null, skinpic, MusicSourceUtils.songTitle(song,inputSource), artist,
        progressPercent, isActive(), false, null, isPlaying)
}

/**
 * This device type uses the shared Bluetooth helper, so BT source and timeoutMillis-based progress
 * apply.
 */
internal fun CalvoLinV5Device.buildBtItemFromDevice():MiniPlayerState {
    return buildBtDeviceItem(this)
}
/**
 * 便携音箱
 */
internal fun PortableV5Device.buildPortableItem():MiniPlayerState {
    val isPlaying = MoodSoundPlayer.isPlaying()
    val moodSound = MoodSoundPlayer.getCurrentMoodSound()
    // All five conditions must hold: a Pulse6, no mood playing, device inactive, and both address
    // text and display name blank. Only then is the idle Bluetooth entry hidden.
    val shouldHideIdleBtEntry =
        isPulse6 &&
                !isPlaying &&
                !isActive() &&
                getDeviceAddressText().isNullOrBlank() &&
                getDisplayName().isNullOrBlank()
    // The branch order lets a playing mood sound win over the hide check. A null source here
    // leaves the Bluetooth subtitle unset downstream.
    val inputSource = when {
        isPlaying && moodSound != null -> EnumInputSource.MOOD
        shouldHideIdleBtEntry -> null
        else -> EnumInputSource.BT
    }
    val song =when {
        isPlaying && moodSound != null -> {
            moodSound.name.let { soundName ->
                if (soundName.isEmpty()) soundName else buildString {
                    val firstLetter = soundName.first()
                    append(if (firstLetter.isLowerCase()) firstLetter.titlecase() else firstLetter.toString())
                    append(soundName.substring(1))
                }
            }
        }
        else -> getDeviceAddressText()
    }
    val tpcSkin = if (isPlaying && moodSound != null) {
         // Unlike the other builders, the mood label here comes from DrawableTextUtils by key
         // instead of a fixed English string.
         DrawableTextUtils.getDisplayString("mood_sound")
    } else {
        getDisplayName()
    }
    val skinpic = if (isPlaying && moodSound != null) {
        "assets://${moodSound.imagePath}"
    } else {
        null
    }
    // The title is built by toPortablePlayInfo from the song text and the possibly null source,
    // instead of by MusicSourceUtils.songTitle.
    val portableSong = toPortablePlayInfo(song, inputSource)
    val artist= MusicSourceUtils.sourceTitle(tpcSkin, null, inputSource)
    var progressPercent=0
    return MiniPlayerState2(this,getVolume(), isMuted(), true,
        null, inputSource, null, skinpic, portableSong, artist,
        progressPercent, isActive(), false, null, isPlaying)
}
internal fun CombinedDevice.buildMiniPlayerItem(meetMultiRoomCase: Boolean):MiniPlayerState{
    // The moment layout takes priority. When it applies, no music fields are read for the item.
    if (showMomentStyle(this)) {
        // toMomentOrDefault maps the active soundscape id to a moment and falls back to a default
        // for ids it does not recognise.
        val activeMoment: EnumMoment = EnumMoment.toMomentOrDefault(activeSoundscapeId)
        val albumCoverUrl = getSmartBtnConfigInfo()?.smartBtnConfig?.music?.albumCover
        val musicId = getSmartBtnConfigInfo()?.smartBtnConfig?.music?.musicId
        val dlnaPlayStatus = wiFiDevice?.deviceItem?.devInfoExt?.dlnaPlayStatus
        val canSetupMultiRoom = isMultiroomFeatureAvailable()
        DebugLog.debug("MiniPlayer", "device[$deviceId].Moment activeMoment[" + activeMoment + "] albumCoverUrl[" + albumCoverUrl + "] musicId[" + musicId + "] dlnaPlayStatus[" + dlnaPlayStatus + "]meetMultiRoomCase[" + meetMultiRoomCase + "]canSetupMultiRoom[" + canSetupMultiRoom + "]")
        // The subtitle comes from resolveMomentTitle using the moment, the smart button music id
        // and the localized moment_title string. That string is null if the application context is
        // null.
        return MomentPlayerItem(
            this,
            getVolume(),
            isMuted(),
            true,
            moment = activeMoment,
            albumCoverUrl = getSmartBtnConfigInfo()?.smartBtnConfig?.music?.albumCover,
            musicId = getSmartBtnConfigInfo()?.smartBtnConfig?.music?.musicId,
            subTitle = MusicSourceUtils.resolveMomentTitle(
                activeMoment,
                getSmartBtnConfigInfo()?.smartBtnConfig?.music?.musicId,
                ZentaliaApplication.instance.appContext?.getString(ResourceIds3.moment_title)
            ),
            isMeetMultiRoomCase = meetMultiRoomCase,
            dlnaPlayStatus = wiFiDevice?.deviceItem?.devInfoExt?.dlnaPlayStatus)

    }else{
    // The input source is resolved from the DLNA play medium, Wi-Fi status, album title and play
    // state, the same way showMomentStyle resolves it.
    val inputSource = MusicSourceUtils.resolveInputSource(wiFiDevice?.deviceItem?.devInfoExt?.dlnaPlayMedium, getWifiStatus(), wiFiDevice?.deviceItem?.devInfoExt?.albumInfo?.title, isActive())
    val musicServiceSource = MusicSourceUtils.resolveMusicServiceSource(wiFiDevice?.deviceItem?.devInfoExt?.dlnaPlayMedium, getWifiStatus())
    val duration=wiFiDevice?.deviceItem?.devInfoExt?.dlnaTotalTime
    // Progress is the DLNA tick time measured against the total time. Either can be null when the
    // Wi-Fi device or its extension info is missing.
    val progressPercent = Tools.calcProgressPercent(wiFiDevice?.deviceItem?.devInfoExt?.dlnaTickTime,duration)
    // Marks a moment mixed over the music, so the music layout can still show the active moment.
    val isMomentMixWithMusic = MusicSourceUtils.isDevicePlayingMoment(this)
    val activeMoment: EnumMoment = EnumMoment.toMomentOrDefault(activeSoundscapeId)
    val dlnaIsMute: String? = wiFiDevice?.deviceItem?.devInfoExt?.dlnaDesireMute


    DebugLog.debug("MiniPlayer", "device[" + deviceId + "].Music song[" + wiFiDevice?.deviceItem?.devInfoExt?.albumInfo?.title + "] artist[" + getDisplayName() + "] trackSource[" + getWifiStatus() + "] volume[" + getVolume() + "]  isMute[" + dlnaIsMute + "] mediaSource[" + wiFiDevice?.deviceItem?.devInfoExt?.dlnaPlayMedium + "] inputSource[" + inputSource + "] albumCover[" + wiFiDevice?.deviceItem?.devInfoExt?.dlnaAlbumArtURI + "] percentage[" + progressPercent + "] isPlay[" + isActive() + "] current.mills[" + wiFiDevice?.deviceItem?.devInfoExt?.dlnaTickTime + "] duration.mills[" + wiFiDevice?.deviceItem?.devInfoExt?.dlnaTotalTime + "] isMomentMixWithMusic[" + isMomentMixWithMusic + "] activeMoment[" + activeMoment + "] musicServiceSource[" + musicServiceSource + "] dlnaPlayStatus[" + wiFiDevice?.deviceItem?.devInfoExt?.dlnaPlayStatus + "]")


     // The subtitle is shown only when an input source was found. A named group always shows
     // "Wireless TV". Otherwise the subtitle combines the display name and album for that source,
     // and the cover and progress are also filtered by source.
     return MiniPlayerState2(this, volume = getVolume(), isMute = isMuted(), isSubTitleVisible = inputSource != null,
        inputSource = inputSource, musicServiceSource = musicServiceSource,
        albumCoverUrl = MusicSourceUtils.coverUrlForInput(wiFiDevice?.deviceItem?.devInfoExt?.dlnaAlbumArtURI, inputSource),
        title = MusicSourceUtils.songTitle(wiFiDevice?.deviceItem?.devInfoExt?.albumInfo?.title,inputSource),
        subTitle = if (isNamedGroup()) "Wireless TV" else MusicSourceUtils.sourceTitle(getDisplayName(), wiFiDevice?.deviceItem?.devInfoExt?.albumInfo?.album, inputSource),
        progress = MusicSourceUtils.progressPercent(inputSource, progressPercent),
        isPlay = isActive(),
        dlnaPlayStatus = wiFiDevice?.deviceItem?.devInfoExt?.dlnaPlayStatus, isMomentMixWithMusic = isMomentMixWithMusic, moment = activeMoment, isMeetMultiRoomCase = meetMultiRoomCase)}
}
internal fun CalvoLinDevice.buildWifiItem():MiniPlayerState {
    // FM and DAB radio get the simpler radio item without progress, and every other CalvoLin uses
    // the full music item.
    if (MusicSourceUtils.isFmOrDabRadio(this)) {
        return buildSimpleWifiItem(this)
    }
    return buildWifiDeviceItem(this)
}
