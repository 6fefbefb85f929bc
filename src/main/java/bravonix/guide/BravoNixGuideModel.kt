/*
 * Holds one guide entry: two image ints and its text.
 */
package bravonix.guide

data class BravoNixGuideModel(
    val image: Int,
    val imageSub: Int,
    val text: String
)
