/*
 * Numbers the lighting elements one to five, starting with All.
 */
package com.quavorio.webview

private enum class LightElement(val value: Int?) {
    All(1),
    Subwoofer(2),
    Satellite(3),
    Disc(4),
    Sculpture(5);

    companion object {}
}
