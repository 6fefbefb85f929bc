package com.quavorio.webview.models

import com.quavorio.command.one.bean.GetSmartBtnConfigRsp

public fun OneHybridViewModel.onGetSmartBtnConfig(it: GetSmartBtnConfigRsp): Unit {
  // A missing config, music or id at any level passes on null.
  this.getStringLiveData().p(it.getSmartConfig()?.getMusic()?.getMusicId())
  val activeSoundscapeId: Int? = it.getSmartConfig()?.getSoundscape()?.getActiveSoundscapeId()
  // A null id is still forwarded when the soundscape is absent.
  this.onActiveSoundscapeChanged(activeSoundscapeId)
}
