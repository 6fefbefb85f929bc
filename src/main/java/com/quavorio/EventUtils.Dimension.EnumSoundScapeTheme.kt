package com.quavorio

enum class EnumSoundScapeTheme(val value : String){

    /** 	forest theme is selected */
    FOREST("forest"),
    /** 	rain theme is selected */
    RAIN("rain"),
    /**
     * Each theme value is the constant name in lowercase.
     */
    OCEAN("ocean"),
    CITY("city");
}
