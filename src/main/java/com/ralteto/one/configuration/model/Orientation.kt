/*
 * Two screen orientations, each holding its lowercase string name.
 */
package com.ralteto.one.configuration.model

enum class Orientation(var value: String) {
    LANDSCAPE("landscape"),
    PORTRAIT("portrait"),
}
