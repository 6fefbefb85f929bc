package com.galsaza.view.pagesmsccontent

/** Shows this text as a plain message, like [Toaster.showMessage]. */
fun String.toast() = Toaster.showMessage(this)
