package com.quavorio.webview.models

import com.quavorio.command.one.bean.AudioSync
import com.quavorio.webview.SoundbarFeature

public fun OneHybridViewModel.onGetAudioSync(audioSync: AudioSync?): Unit {
  // A null response leaves the state untouched.
  if (audioSync == null) return
  val newAudioSync: SoundbarFeature.AudioSync =
      SoundbarFeature.AudioSync(audioSync.getAudio_sync()?.toIntOrNull(), true)
  val oldPlayer: PlayerViewModel = this.getPlayerViewModel()
  val oldSoundbar: SoundbarFeature = oldPlayer.jsSoundbarFeature
  val newSoundbar: SoundbarFeature = oldSoundbar.copy(newAudioSync)
  // An unchanged feature skips both the state update and the notification.
  if (newSoundbar == oldSoundbar) return
  val newPlayerViewModel: PlayerViewModel = oldPlayer.copy(jsSoundbarFeature = newSoundbar)
  this.setStateCallback(newPlayerViewModel)
  this.notifySoundbarFeature(newSoundbar)
}
