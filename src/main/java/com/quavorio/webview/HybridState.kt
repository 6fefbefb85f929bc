package com.quavorio.webview

/**
 * The state of a hybrid page as its view model hands it out; nothing in the tree gives it members.
 */
class HybridState
