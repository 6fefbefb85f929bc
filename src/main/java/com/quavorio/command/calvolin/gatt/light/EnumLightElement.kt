package com.quavorio.command.calvolin.gatt.light

/**
 * Represents the light element for different types of light.
 * Specifies the target elements for light control; unknown lookups fall back to [All].
 *
 * @property element Integer value representing the light element (1-3)
 * @property desc Human-readable description of the element
 */
enum class EnumLightElement(val element: Int, val desc: String) {
    All(0x01, "All light on"),           // Control all light elements
    Core(0x02, "Core light on"),         // Control core light element
    Projection(0x03, "Projection light on"); // Control projection light element

    /**
     * Lookups never return null: an unknown element code or description maps to All. getByDesc
     * needs the full text, such as "Core light on", with matching case.
     */
    companion object {
        @JvmStatic
        fun getByDesc(desc: String) = entries.find { it.desc == desc } ?: All

        @JvmStatic
        fun getByElement(element: Int) = entries.find { it.element == element } ?: All
    }
}
