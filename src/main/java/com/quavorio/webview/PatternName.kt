/*
 * Pairs each pattern constant with its lowercase string form, kept in patt.
 */
package com.quavorio.webview

enum class PatternName(val patt:String){
    Ocean("ocean"),
    Aurora("aurora"),
    Blossom("blossom"),
    Sunrise("sunrise"),
    Fireplace("fireplace"),
    Static("static");

    companion object {}
}
