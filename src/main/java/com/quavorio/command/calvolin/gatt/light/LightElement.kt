package com.quavorio.command.calvolin.gatt.light

/**
 * Represents the light element for different types of light.
 * Specifies the target elements for light control.
 *
 * @property value Integer value representing the light element (1-3)
 */
enum class LightElement(val value: Int?) {
    /**
     * Codes match EnumLightElement, but this enum has no lookup or fallback of its own.
     */
    All(0x01),           // Control all light elements
    Core(0x02),         // Control core light element
    Projection(0x03); // Control projection light element

    companion object
}
