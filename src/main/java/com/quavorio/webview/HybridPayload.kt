package com.quavorio.webview

/**
 * A page's payload that a view model holds until it can be sent; nothing in the tree gives it members.
 */
class HybridPayload
