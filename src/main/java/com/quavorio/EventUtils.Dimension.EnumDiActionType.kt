package com.quavorio

enum class EnumDiActionType(val value: String) {
    /**
     * Every value starts with action_, but only two constant names also keep the ACTION_ prefix.
     */
    OOBE_CONNECTION("action_oobe_connection"),
    /** OOBE device connection success/fail */
    OOBE_DEVICE_CONNECT_RESULT("action_oobe_device_connect_result"),
    /**
     * Only connection and auth have a separate _RESULT entry for their outcome.
     */
    OOBE_DEVICE_AUTH("action_oobe_device_auth"),
    /** OOBE device auth success/fail */
    OOBE_DEVICE_AUTH_RESULT("action_oobe_device_auth_result"),
    OOBE_WIFI_SETUP("action_oobe_wifi_setup"),
    OOBE_SUCCESS("action_oobe_success"),
    ACTION_COULSON_SETUP("action_coulson_setup"),
    ACTION_MAIN_SCREEN("action_main_screen"),
    /** 	Customer Service Screen is viewed after the connection */
    CUSTOMER_SERVICE_SCREEN_VIEWED("action_customer_service_screen_viewed"),
    /** 	user go into/go back/other support options */
    CUSTOMER_SERVICE_OPTION_SELECTED("action_customer_service_option_selected"),
    SOUNDSCAPE("action_soundscape"),
    SOUNDSCAPE_CHANGED("action_soundscape_changed"),
    SOUNDSCAPE_MIX_SETUP("action_soundscape_mix_setup");
}
