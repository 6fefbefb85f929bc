package com.quavorio

// Off: the privacy page's Lottie view is given no animation (not by its layout nor in code), so it could
// never end and open home; the page's fade opens home instead.
fun isIntroAnimationEnabled(): Boolean = false
