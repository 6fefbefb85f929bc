package com.quavorio.portable

/**
 * Helper slot of the portable hybrid page; the page holds one but calls nothing on it.
 */
class PortableHelper
