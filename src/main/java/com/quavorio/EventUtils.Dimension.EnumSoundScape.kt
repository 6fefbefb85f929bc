package com.quavorio

/**
 * Both values record clicks inside the mix settings flow.
 */
enum class EnumSoundScape(val value: String) {
    /** 	user click on Mix button for the first time to go into mix settings page */
    CLICK_MIX_ICON("click_mix_icon"),
    /** 	user selects one of the element in mixer element editor */
    CLICK_ELEMENT_EDITOR("click_element_editor");
}
