package com.quavorio.webview

/**
 * The state of a hybrid page as its view model hands it out; it has no members.
 */
class HybridState
