package com.quavorio.webview.models

import com.quavorio.command.one.bean.ColorPickerResp

public fun OneHybridViewModel.onGetColorPicker(resp: ColorPickerResp): Unit {
  // A failed response leaves the player state unchanged.
  if (resp.isSuccess()) {
    this.setStateCallback(this.getPlayerViewModel().copy(resp.convert2ColorPicker()))
  }
}
