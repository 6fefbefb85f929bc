package com.quavorio.webview

/**
 * A page's payload that a view model holds until it can be sent; it has no members.
 */
class HybridPayload
