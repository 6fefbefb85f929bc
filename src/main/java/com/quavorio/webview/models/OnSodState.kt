package com.quavorio.webview.models

import com.quavorio.command.one.bean.upnp.SodState

fun OneHybridViewModel.onSodState(state: SodState) {
    // Every SodState goes to handleSodState with no filtering here.
    handleSodState(state)
}
