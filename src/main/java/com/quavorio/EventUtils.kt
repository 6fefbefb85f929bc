package com.quavorio

/**
 * Analytics event dimensions: the values reported with the app events.
 */
object EventUtils {
    object Dimension {
        /**
         * Each value is a distinct lowercase string, so fromValue can match at most one entry.
         */
        enum class EnumAlexaPlusSetupEntry(val value: String) {
            OOBE("oobe"),
            DEVICE_CONTROL_BANNER("device_control_banner"),
            WIFI_STREAMING("wifi_streaming"),
            PRODUCT_SETTING("product_setting");

            companion object {
                /**
                 * Exact, case-sensitive match on value; any unknown string gives null, not an exception.
                 */
                fun fromValue(value: String): EnumAlexaPlusSetupEntry? {
                    return entries.find { it.value == value }
                }
            }
        }

        /**
         * Values are the constant names in lowercase.
         */
        enum class EnumAlexaPlusSetupFailureReason(val value: String) {
            DEVICE_FAILURE("device_failure"),
            AMAZON_FAILURE("amazon_failure");
        }

        /**
         * The result of user Alexa plus setting result
         */
        enum class EnumAlexaPlusSetupResult (val value: String) {
            /**
             * Failure is spelled "failure" here, unlike the "fail" used in EnumAuthResult.
             */
            SUCCESS("success"),
            FAILURE("failure"),
            CANCEL("cancel"),
        }

        /**
         * Failure is spelled "fail", as in EnumCloudApiResult and EnumConnectResult.
         */
        enum class EnumAuthResult(val value: String) {
            SUCCESS("success"),
            FAIL("fail");
        }

        /**
         * Cloud API paths
         */
        enum class EnumCloudApiName(val value: String) {
            /**
             * Paths have no leading slash and include the v2 segment.
             */
            ADD_NEW_SUPPORT_LIST("oneapp/v2/content/product-support-list"),

            GLOBAL_SUPPORT_LIST("oneapp/v2/content/product-support-list-global")
        }

        /**
         * Same strings as EnumAuthResult and EnumConnectResult, kept as a separate type.
         */
        enum class EnumCloudApiResult(val value: String) {
            SUCCESS("success"),
            FAIL("fail");
        }

        /**
         * Connection result
         */
        enum class EnumConnectResult(val value: String) {
            /**
             * Uses "fail", not "failure" as EnumAlexaPlusSetupResult does.
             */
            SUCCESS("success"),
            FAIL("fail");
        }

        enum class EnumCoulsonEntry(val value: String) {
            /**
             * Only OOBE lacks the post_oobe_ prefix shared by every other value.
             */
            OOBE("oobe"),
            POST_OOBE_TOP_BANNER("post_oobe_top_banner"),

            /**Google Voice Assistant Setup */
            POST_OOBE_BANNER_GVA("post_oobe_banner_gva"),

            /**  Amazon Alexa Setup */
            POST_OOBE_BANNER_ALEXA("post_oobe_banner_alexa"),

            /**
             * Covers both assistants at once; its value joins the gva and alexa suffixes.
             */
            POST_OOBE_BANNER_GVA_ALEXA("post_oobe_banner_gva_alexa"),

            POST_OOBE_WIFI_STREAMING("post_oobe_wifi_streaming"),

            POST_OOBE_DEVICE_SETTING("post_oobe_device_setting");
        }

        /**
         * Report steps come first, then launch_ contact channels; all values are lowercase snake case.
         */
        enum class EnumCustomServiceOptionSelected(val value: String) {
            ENTER_DIAGNOSIS_REPORT("enter_diagnosis_report"),
            GENERATE_DIAGNOSIS_REPORT("generate_diagnosis_report"),
            COPY_DIAGNOSIS_REPORT("copy_diagnosis_report"),
            LAUNCH_EMAIL_SERVICE("launch_email_service"),
            LAUNCH_PHONE_SERVICE("launch_phone_service"),
            LAUNCH_WHATSAPP_SERVICE("launch_whatsapp_service"),
            LAUNCH_SMS_SERVICE("launch_sms_service");
        }

        enum class EnumDeviceAuthCode(val value: String) {
            /**
             * Values are the constant names in lowercase: six UNKNOWN_ codes and two SIG_ codes.
             */
            UNKNOWN_RESP_TIMEOUT("unknown_resp_timeout"),
            UNKNOWN_RESP_INVALID("unknown_resp_invalid"),
            UNKNOWN_ALGO_INVALID("unknown_algo_invalid"),
            UNKNOWN_ALGO_NOT_SUPPORT("unknown_algo_not_support"),
            UNKNOWN_PARSE_FAIL("unknown_parse_fail"),
            UNKNOWN_SEED_MISMATCH("unknown_seed_mismatch"),
            SIG_FAIL("sig_fail"),
            SIG_SUCCESS("sig_success");

        }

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

        enum class EnumDiConnectProtocol(val value: String) {
            /**
             * Bluetooth Low Energy
             */
            BLE("BLE"),
            /**
             * The value is "EDR", not "BR_EDR"; these values are uppercase, unlike the other enums.
             */
            BR_EDR("EDR"),

            WIFI("WIFI");
        }

        enum class EnumEntryPoint(val value: String) {
            /**
             * Values are title-case phrases with spaces, not snake case.
             */
            APP_SETTINGS("App Settings"),
            EQ_SYNC("EQ Sync"),
            EQ_SHARE("EQ Share");
        }

        enum class EnumMainScreenActionItem(val value: String) {
            MUSIC_CONTROL("music_control"),
            IN_APP_MUSIC("in_app_music"),
            /**
             * "EQ" stays uppercase, unlike the other lowercase values.
             */
            EQ("EQ"),
            MOMENT("moment"),
            PRODUCT_SETTINGS("product_settings"),
            /**User clicks on product photo on main screen */
            PRODUCT_INFO("product_info"),
            /**
             * Value is "Wi_Fi_Streaming", with capitals and an extra underscore, not the lowercased
             * constant name.
             */
            WIFI_STREAMING("Wi_Fi_Streaming"),
            VA_SETUP("va_setup"),
            MULTI_ROOM_SETUP("multi_room_setup"),
            /**User clicks on Manage Rooms on main screen */
            GROUPING("grouping"),
            ROON_READY_FREE_TRIAL("roon_ready_free_trial");
        }

        enum class EnumOOBEActionItem(val value: String) {
            /** if user wants to connect to device later */
            LATER("later"),
            CONNECT("connect"),
            EXIT("exit"),
            RETRY("retry"),
            AUTH("auth"),
            CONTINUE("continue"),
            /**
             * Multi-word values use a space, not an underscore, and TRY_AGAIN is separate from RETRY.
             */
            TRY_AGAIN("try again"),
            /** if user wants to connect to support page/Customer Service */
            GET_HELP("get help"),
            CLOSE("close");
        }

        /**
         * Two setup paths only; each value is the constant name in lowercase.
         */
        enum class EnumOOBEType(val value: String) {

            /**Device discovered automatically, user initiates setup */
            AUTO("auto"),

            /** Bring device into setup, user searches for device via manual entry of serial number*/
            MANUAL("manual");
        }

        /**
         * Both values record clicks inside the mix settings flow.
         */
        enum class EnumSoundScape(val value: String) {
            /** 	user click on Mix button for the first time to go into mix settings page */
            CLICK_MIX_ICON("click_mix_icon"),
            /** 	user selects one of the element in mixer element editor */
            CLICK_ELEMENT_EDITOR("click_element_editor");
        }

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

        /**
         * VA Authentication Result
         */
        enum class EnumVAResult (val value: String) {
            /**
             * The outcome is carried as the strings "true" and "false", not as a Boolean.
             */
            TRUE("true"),
            FALSE("false"),
        }

        /**
         * VA Setup Options
         */
        enum class EnumVaSetupOption (val value: String) {
            /**
             * Suffixes match the post_oobe_banner entries in EnumCoulsonEntry.
             */
            GVA("gva"),
            ALEXA("alexa"),
            GVA_ALEXA("gva_alexa"),
        }

        /**
         * VA Setup Result
         */
        enum class EnumVaSetupResult (val value: String) {
            SUCCESS_GVA_ALEXA("success_gva_alexa"),
            SUCCESS_GVA("success_gva"),
            SUCCESS_ALEXA("success_alexa"),
            /**
             * All values start with success_; the suffixes follow EnumVaSetupOption plus none.
             */
            SUCCESS_NONE("success_none"),
        }

        enum class EnumVerificationFailReason(val value: String) {
            /**
             * Distinguishes a signature that is present but wrong from one that is absent.
             */
            SIGNATURE_ERROR("signature_error"),
            NO_SIGNATURE("no_signature");
        }

        /**
         * Uses "fail", as EnumAuthResult does, rather than "failure".
         */
        enum class EnumVerificationResult(val value: String) {
            SUCCESS("success"),
            FAIL("fail");
        }
    }
}
