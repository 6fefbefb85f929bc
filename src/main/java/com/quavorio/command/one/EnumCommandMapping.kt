/*
 * Declares a fixed table that pairs numeric BLE command codes with Wi-Fi API names and, for some
 * entries, a JSON payload template. Omitted values default to an empty name or an empty template,
 * and positional arguments fill bleCmd and then wifiCmd. Codes are not unique: several entries
 * share a code, and many use -1 or 0. The companion lookup resolves a code by scanning entries in
 * declaration order and taking the first match, so reordering entries can change what a lookup
 * returns.
 */
package com.quavorio.command.one

/**
 * Maps a BLE command code [bleCmd] to the Wi-Fi API name [wifiCmd].
 * [payloadFormat] is a template string; the parameters are put into it to generate the payload:
 *          {"page": 3}   =>    payloadFormat={"page": %d}
*/
enum class EnumCommandMapping(val bleCmd: Int, val wifiCmd: String = "", val payloadFormat: String="") {
    GET_DEVICE_INFO(4097, wifiCmd = "getDeviceInfo"),
    /**
     * One %s slot sits inside quotes, so a name such as Kitchen yields {"device_name": "Kitchen"}.
     */
    SET_DEVICE_NAME(6145, wifiCmd = "setDeviceName",
        payloadFormat = "{\"device_name\": \"%s\"}"),
    /**
     * Shares code 4103 and the name getApList with GET_AP_LIST. Because this entry is declared
     * first, a lookup of 4103 resolves here, though both give the same name.
     */
    LP_GET_AP_LIST_CMD(4103, wifiCmd = "getApList"),
    LP_SET_CAST_GROUP(7425, wifiCmd = "setCastGroup"),
    /**
     * PLAY_PAUSE_MUSIC, PREV_MUSIC, NEXT_MUSIC and SEND_APP_CONTROLLER all use 6162. The three
     * music entries differ only in template and have no Wi-Fi name, so a lookup of 6162 stops here
     * and returns this entry's empty default name.
     */
    PLAY_PAUSE_MUSIC(6162, payloadFormat = "{\"key_pressed\": \"musicPlayPause\"}"),
    /**
     * These music templates have no placeholders, so each entry's payload is constant text.
     */
    PREV_MUSIC(6162, payloadFormat = "{\"key_pressed\": \"prev\"}"),
    NEXT_MUSIC(6162, payloadFormat = "{\"key_pressed\": \"next\"}"),
    /**
     * Two quoted %s slots are filled in order, volume then mute. For example, 30 and false give
     * {"volume_level": "30","mute_status": "false"}.
     */
    SET_VOLUME_AND_MUTE(6167, payloadFormat = "{\"volume_level\": \"%s\",\"mute_status\": \"%s\"}"),
    GET_FEATURE_SUPPORT(4113, wifiCmd = "getFeatureSupport"),
    GET_EQ_LIST(6423, wifiCmd = "getEQList"),
    SET_ACTIVE_EQ(6422, wifiCmd = "setActiveEQ"),
    GET_EQ(6402, wifiCmd = "getEQ"),
    /**
     * The second positional argument is wifiCmd, so this equals wifiCmd = "setEQ". The same holds
     * for SET_WIFI_NETWORK, TRIGGER_DIAGNOSIS, NOTIFY_DIAGNOSIS_STATUS and both sleep timer
     * entries.
     */
    SET_EQ(6401, "setEQ"),
    /**
     * The %d slot is unquoted, so the timeout goes out as a JSON number: 60 gives {"timeout":60}.
     */
    AUTH_START(4110, wifiCmd = "setAuthStart",
        payloadFormat = "{\"timeout\":%d}"),
    AUTH_CANCEL(4112, wifiCmd = "setAuthCancel"),
    /**
     * Only a code is given, so both the name and the template are empty. A lookup of 4115 returns
     * an empty name rather than null.
     */
    AUTH_PAIR(4115),
    GET_AP_LIST(4103, wifiCmd = "getApList"),
    SET_WIFI_NETWORK(4098, "setWifiNetwork"),
    GET_OTA_STATUS(4870, wifiCmd = "getOtaStatus"),
    REQ_DEV_OTA(4871, wifiCmd = "requestDeviceOta"),
    GET_OTA_ACCESS_POINT(4872, wifiCmd = "getOTAAccessPoint"),
    GET_BATTERY_STATUS(6165, wifiCmd = "getBatteryStatus"),
    SET_CALIBRATION(6405, wifiCmd = "setCalibration",
        payloadFormat = "{\"step\":%d}"),
    GET_CALIBRATION_STATE(6419, wifiCmd = "getCalibrationState"),
    CANCEL_CALIBRATION(6415, wifiCmd = "cancelCalibration"),
    GET_C4A_PERMISSION_STATUS(6914, wifiCmd = "getC4aPermissionStatus"),
    /**
     * Unlike most %d templates, this slot is quoted, so a status of 1 is sent as the JSON string
     * "1" rather than a number.
     */
    SET_C4A_PERMISSION_STATUS(6913, wifiCmd = "setC4aPermissionStatus", payloadFormat = "{\"status\": \"%d\"}"),
    ALEXA_CBL_STATUS(4617, wifiCmd = "alexaCBLStatus"),
    ALEXA_CBL_LOGOUT(4618, wifiCmd = "CBLLogout"),
    /**
     * GET_LWA_STATE is the first entry declared with -1, so any lookup of -1 yields getLWAState,
     * whichever later -1 entry was meant.
     */
    GET_LWA_STATE(-1, wifiCmd = "getLWAState"),
    REQUEST_LWA_LOGOUT(-1, wifiCmd = "requestLWALogout"),
    /**
     * Three quoted %s slots take the authorization code, client id and redirect URI, in that
     * order.
     */
    SET_LWA_AUTH_CODE(-1, wifiCmd = "setLWAAuthCode",
        payloadFormat = "{\"authorization_code\": \"%s\",\"client_id\": \"%s\",\"redirect_uri\": \"%s\"}"),
    /**
     * The set tone templates take source then status, while the matching get entries take only
     * source.
     */
    SET_VOICE_REQUEST_START_TONE(-1, wifiCmd = "setVoiceRequestStartTone",
        payloadFormat = "{\"source\": \"%s\",\"status\": \"%s\"}"),
    GET_VOICE_REQUEST_START_TONE(-1, wifiCmd = "getVoiceRequestStartTone",
        payloadFormat = "{\"source\": \"%s\"}"),
    SET_VOICE_REQUEST_END_TONE(-1, wifiCmd = "setVoiceRequestEndTone",
        payloadFormat = "{\"source\": \"%s\",\"status\": \"%s\"}"),
    GET_VOICE_REQUEST_END_TONE(-1, wifiCmd = "getVoiceRequestEndTone",
        payloadFormat = "{\"source\": \"%s\"}"),
    /**
     * Takes source then locale; swapping the arguments swaps the JSON values.
     */
    SET_VOICE_LANGUAGE(-1, wifiCmd = "setVoiceLanguage",
        payloadFormat = "{\"source\": \"%s\",\"locale\": \"%s\"}"),
    GET_SUPPORTED_VOICE_LANGUAGE(-1, wifiCmd = "getSupportedVoiceLanguage",
        payloadFormat = "{\"source\": \"%s\"}"),
    REQUEST_GOOGLE_LOGOUT(-1, wifiCmd = "requestGoogleLogout"),
    GET_VOICE_LANGUAGE(-1, wifiCmd = "getVoiceLanguage",
        payloadFormat = "{\"source\": \"%s\"}"),
    SET_DEBUG_MODE(-1, wifiCmd = "setDebugMode",
        payloadFormat = "{\"debug_mode\": \"%s\"}"),
    GET_CHROMECAST_OPT_IN(6916, wifiCmd = "getChromecastOptIn"),
    SET_CHROMECAST_OPT_IN(6915, wifiCmd = "setChromecastOptIn",
        payloadFormat = "{\"opt_in\": \"%s\"}"),
    SET_WIFI_COUNTRY_CODE(5892, wifiCmd = "setWifiCountryCode",
        payloadFormat = "{\"country_code\": \"%s\"}"),
    /**
     * The constant names and the Wi-Fi names differ here, and the lookup below compares only
     * codes.
     */
    ENTER_AURA_CAST(7937, wifiCmd = "enterBravonix"),
    EXIT_AURA_CAST(7938, wifiCmd = "exitBravonix"),
    /**
     * The slots are mixed: a quoted %s status, then an unquoted %d interval nested in keepAlive.
     * For example, on and 30 give {"status": "on", "keepAlive":{"interval":30}}.
     */
    SET_AURA_CAST_SQ_MODE(7939, wifiCmd = "setBravonixSQMode",
        payloadFormat = "{\"status\": \"%s\", \"keepAlive\":{\"interval\":%d}}"),
    GET_AURA_CAST_SQ_MODE(7940, wifiCmd = "getBravonixSQMode"),
    NOTIFY_AURA_CAST_SQ_MODE(7941, wifiCmd = "notifyBravonixSQMode"),
    PLAY_PARTY_SOUND(7683, wifiCmd = "playPartySound"),
    SET_DJ_EVENT(7686, wifiCmd = "setDJEvent"),
    GET_SMART_BTN_CONFIG(6156, wifiCmd = "getSmartButtonConfig"),
    SET_SMART_BTN_CONFIG(6155, wifiCmd = "setSmartButtonConfig"),
    PREVIEW_SOUNDSCAPE(6177, wifiCmd = "previewSoundscape"),
    CANCEL_SOUNDSCAPE(6178, wifiCmd = "cancelSoundscape"),
    GET_SOUNDSCAPE_V2_CONFIG(6192, wifiCmd = "getSoundscapeV2Config"),
    SET_SOUNDSCAPE_V2_CONFIG(6191, wifiCmd = "setSoundscapeV2Config"),
    CONTROL_SOUNDSCAPE_V2(6188,wifiCmd = "controlSoundscapeV2"),
    GET_SOUNDSCAPE_V2_STATE(6189, wifiCmd = "getSoundscapeV2State"),
    NOTIFY_SOUNDSCAPE_V2_STATE(6190, wifiCmd = "notifySoundscapeV2State"),
    GET_DEVICE_USAGE(5891, wifiCmd = "getProductUsage"),
    GET_DEVICE_NAME(6146, wifiCmd = "getDeviceName"),
    PLAY_DEMO_SOUND(6416, wifiCmd = "playDemoSound"),
    CANCEL_DEMO_SOUND(6417, wifiCmd = "cancelDemoSound"),
    GET_REAR_SPEAKER_VOLUME(6160, wifiCmd = "getRearSpeakerVolume"),
    SET_REAR_SPEAKER_VOLUME(6159, wifiCmd = "setRearSpeakerVolume"),
    GET_PROD_SETTING(5897, wifiCmd = "getProdSetting"),
    SET_PROD_SETTING(5896, wifiCmd = "setProdSetting"),
    NOTIFY_PROD_SETTING(5898, wifiCmd = "notifyProdSetting"),
    /**
     * Shares 6162 with the music entries declared earlier, so the code lookup below cannot return
     * sendAppController.
     */
    SEND_APP_CONTROLLER(6162, wifiCmd = "sendAppController"),
    TRIGGER_DIAGNOSIS(-1, "triggerDiagnosis"),
    NOTIFY_DIAGNOSIS_STATUS(-1, "notifyDiagnosisStatus"),
    SET_FACTORY_RESTORE(6153, wifiCmd = "setFactoryRestore"),
    /**
     * The %s is quoted, so a timer of 30 is sent as the string "30". SET_SLEEP_TIMER's unquoted %d
     * sends a number instead.
     */
    SET_AUTO_POWER_OFF_TIMER(6173, wifiCmd = "setAutoPowerOffTimer",
        payloadFormat = "{\"timer\": \"%s\"}"),
    GET_AUTO_POWER_OFF_TIMER(6174, wifiCmd = "getAutoPowerOffTimer"),
    SET_BLUETOOTH_CONFIG(6163, wifiCmd = "setBluetoothConfig",
        payloadFormat = "{\"automatic\": \"%s\"}"),
    GET_BLUETOOTH_CONFIG(6164, wifiCmd = "getBluetoothConfig"),
    SET_FEEDBACK_TONE_CONFIG(6175,
        wifiCmd = "setFeedbackToneConfig",
        payloadFormat = "{\"status\": \"%s\"}"),
    GET_FEEDBACK_TONE_CONFIG(6176,
        wifiCmd = "getFeedbackToneConfig"),
    GET_GENERAL_CONFIG(7682, wifiCmd = "getGernalConfig"),
    SET_GENERAL_CONFIG(7681, wifiCmd = "setGernalConfig"),
    NOTIFY_GENERAL_CONFIG_CHANGED(7689,
        wifiCmd = "notifyGernalConfigChanged"),
    SET_BATTERY_SAVING_MODE(6179, wifiCmd = "setBatterySavingMode",
        payloadFormat = "{\"status\": \"%s\"}"),
    GET_BATTERY_SAVING_MODE(6180, wifiCmd = "getBatterySavingMode"),
    SET_IR_LEARN(6154, wifiCmd = "setIRLearn"),
    GET_DJ_PAD(7685, wifiCmd = "getDJPad"),
    SET_DJ_PAD(7684, wifiCmd = "setDJPad"),
    TRIGGER_CAST_LED(7431, wifiCmd = "triggerCastLED"),
    CLEAR_HISTORY_ONE_OS_VERSION(5895, wifiCmd = "clearHistoryOneOSVersion"),
    /**
     * Uses the same timeout template as AUTH_START but has code -1, so a code lookup never reaches
     * it.
     */
    SET_ANCHOR_INDICATE(-1, wifiCmd = "setAnchorIndicate",
        payloadFormat = "{\"timeout\":%d}"),
    SET_ANCHOR_CANCEL(-1, wifiCmd = "setAnchorCancel"),
    DESTROY_CAST_GROUP(7426, wifiCmd = "destroyCastGroup"),
    GET_GROUP_INFO(7427, wifiCmd = "getGroupInfo"),
    /**
     * A quoted %s anchor comes first, then an unquoted %d step.
     */
    GROUP_CALIBRATION(7428,wifiCmd = "groupCalibration", payloadFormat = "{\"anchor\": \"%s\",\"step\":%d}"),
    SWITCH_STEREO_CHANNEL(7430, wifiCmd = "switchStereoChannel"),
    SKIP_DEMO_SOUND(7434, wifiCmd = "skipDemoSound"),
    GET_GROUP_PARAMETER(7435, wifiCmd = "getGroupParameter"),
    GET_GROUP_CALIBRATION_STATE(-1, wifiCmd = "getGroupCalibrationState"),
    RENAME_GROUP(7429, wifiCmd = "renameGroup",
        payloadFormat = "{\"name\": \"%s\"}"),
    GET_STREAMING_STATUS(6418, wifiCmd = "getStreamingStatus"),
    /**
     * An unquoted %d, so 15 gives {"sleep_timer": 15}.
     */
    SET_SLEEP_TIMER(6151, "setSleepTimer",
        payloadFormat = "{\"sleep_timer\": %d}"),
    GET_SLEEP_TIMER(6152, "getSleepTimer"),
    GET_PERSONAL_LISTENING_MODE(6183,
        wifiCmd = "getPersonalListeningMode"),
    SET_PERSONAL_LISTENING_MODE(6182,
        wifiCmd = "setPersonalListeningMode"),
    NOTIFY_PERSONAL_LISTENING_MODE(6187,
        wifiCmd = "notifyPersonalListeningMode"),
    GET_MEDIA_SOURCE_STATUS(6169,
        wifiCmd = "getMediaSourceStatus"),
    GET_LIGHT_COLOR_PICKER(7688,
        wifiCmd = "getLightColorPicker"),
    SET_LIGHT_COLOR_PICKER(7687,
        wifiCmd = "setLightColorPicker"),
    GET_REAR_SPEAKER_STATUS(6181,
        wifiCmd = "getRearSpeakerStatus"),
    GET_AUDIO_SYNC(-1,
        wifiCmd = "getAudioSync"),
    SET_AUDIO_SYNC(-1,
        wifiCmd = "setAudioSync"),

    /**
     * Entries from here on name bleCmd explicitly, which builds the same values as positional
     * arguments.
     */
    NOTIFY_SOUNDSCAPE_V2_MUSIC_STATE(bleCmd = 6193,
        wifiCmd = "notifySoundscapeV2MusicState"),

    SET_SMART_MODE(bleCmd = 6184,
        wifiCmd = "setSmartMode"),
    GET_SMART_MODE(bleCmd = 6185,
        wifiCmd = "getSmartMode"),
    NOTIFY_SMART_MODE(bleCmd = 6200,
        wifiCmd = "notifySmartMode"),
    NOTIFY_SOUNDSCAPE_V2_SETTING(bleCmd = 6194,
        wifiCmd = "notifySoundscapeV2Setting"),
    SET_LIGHT_INFO(bleCmd = 6195,
        wifiCmd = "setLightInfo"),
    GET_LIGHT_INFO(bleCmd = 6196,
        wifiCmd = "getLightInfo"),
    NOTIFY_LIGHT_INFO(bleCmd = 6197,
        wifiCmd = "notifyLightInfo"),
    RESET_LIGHT_PATTERN_COLOR(bleCmd = 6198,
        wifiCmd = "resetLightPatternColor",
        payloadFormat = "{\"id\": \"%s\"}"),
    GET_GROUP_DEVICES_OTA_STATUS(bleCmd = 7442,
        wifiCmd = "getGroupDevicesOTAStatus"),
    GET_GROUP_DEVICES_FLAG(bleCmd = 7443,
        wifiCmd = "getGroupDevicesFlag"),
    SET_AURA_CAST_GROUP(bleCmd = 7942,
        wifiCmd = "setBravoNixGroup"),
    DESTROY_AURA_CAST_GROUP(bleCmd = 7943,
        wifiCmd = "destroyBravoNixGroup"),
    GET_AURA_CAST_GROUP_INFO(bleCmd = 7944,
        wifiCmd = "getBravoNixGroupInfo"),
    GET_AURA_CAST_GROUP_PARAMETER(bleCmd = 7945,
        wifiCmd = "getBravoNixGroupParameter"),
    RENAME_AURA_CAST_GROUP_NAME(bleCmd = 7946,
        wifiCmd = "renameBravoNixGroup",
        payloadFormat = "{\"name\":\"%s\"}"),
    NOTIFY_AURA_CAST_GROUP_INFO(bleCmd = 7947,
        wifiCmd = "notifyBravoNixGroupInfo"),
    NOTIFY_AURA_CAST_GROUP_PARAMETER(bleCmd = 7948,
        wifiCmd = "notifyBravoNixGroupParamter"),
    GET_DEVICE_AUDIO_SOURCE(bleCmd = 6150,
        wifiCmd = "getMediaSource"),
    SET_DEVICE_AUDIO_SOURCE(bleCmd = 6149,
        wifiCmd = "setMediaSource"),
    GET_DEVICE_AUDIO_SOURCE_LIST(bleCmd = 6199,
        wifiCmd = "getDeviceAudioSourceList"),
    SET_GROUP_DEVICES_ACTION(bleCmd = -1,
        wifiCmd = "setGroupDevicesAction"),
    NOTIFY_DEVICE_AUDIO_SOURCE(bleCmd = 6172,
        wifiCmd = "notifyMediaSourceStatus"),
    PLAY_TONE(bleCmd = 7445,
        wifiCmd = "playTone"),
    SWITCH_BRAVONIX_STEREO_CHANNEL(bleCmd = 7949,
        wifiCmd = "switchBravonixStereoChannel"),
    GET_Q_SYMPHONY_INFO(bleCmd = 6201,
        wifiCmd = "getQSymphonyInfo"),
    NOTIFY_Q_SYMPHONY_INFO(bleCmd = 6202,
        wifiCmd = "notifyQSymphonyInfo"),
    /**
     * An unquoted %d, so pattern 5 gives {"light_pattern_id":5}.
     */
    SET_LIGHT_WAND_EFFECT(bleCmd = 6203,
        wifiCmd = "setLightWandEffect",
        payloadFormat = "{\"light_pattern_id\":%d}"),
    NOTIFY_MULTIROOM_INFO(bleCmd = -1,
        wifiCmd = "notifyMultiroomInfo"),
    GET_MULTIROOM_INFO(bleCmd = -1,
        wifiCmd = "getMultiroomInfo"),
    GET_REMOTE_CONTROLLER_STYLE(bleCmd = -1,
        wifiCmd = "getRemoteControllerStyle"),
    JOIN_MULTIROOM(bleCmd = -1,
        wifiCmd = "joinMultiroom"),
    QUIT_MULTIROOM(bleCmd = -1,
        wifiCmd = "quitMultiroom"),
    GET_DEVICE_BRAVONIX_BROADCAST_INFO(bleCmd = 7950,
        wifiCmd = "getDeviceBravonixBroadcastInfo"),
    NOTIFY_DEVICE_BRAVONIX_BROADCAST_INFO(bleCmd = 7951,
        wifiCmd = "notifyDeviceBravonixBroadcastInfo"),
    SCAN_BRAVONIX_BROADCAST(bleCmd = 7952,
        wifiCmd = "scanBravonixBroadcast"),
    GET_SCANNING_BRAVONIX_BROADCAST(bleCmd = 7953,
        wifiCmd = "getScanningBravonixBroadcast"),
    NOTIFY_SCANNING_BRAVONIX_BROADCAST(bleCmd = 7954,
        wifiCmd = "notifyScanningBravonixBroadcast"),
    CONNECT_BRAVONIX_BROADCAST(bleCmd = 7955,
        wifiCmd = "connectBravonixBroadcast"),
    SWITCH_SUB_GROUP(bleCmd = 7956,
        wifiCmd = "switchSubgroup"),
    SET_BRAVONIX_BROADCAST(bleCmd = 7957,
        wifiCmd = "setBravonixBroadcast"),
    NOTIFY_FEEDBACK_TONE_CONFIG(bleCmd = 6204,
        wifiCmd = "notifyFeedbackToneConfig"),
    /**
     * The ten entries from here through LOGOUT_VA all use code 0. A lookup of 0 always resolves to
     * initVAAuth, and five of these entries take a single quoted source argument.
     */
    INIT_VA_AUTH(bleCmd = 0,
        wifiCmd = "initVAAuth",
        payloadFormat = "{\"source\": \"%s\"}"),
    GET_VA_AUTH_PARAMS(bleCmd = 0,
        wifiCmd = "getVAAuthParams",
        payloadFormat = "{\"source\": \"%s\"}"),
    GET_VA_LOCALE(bleCmd = 0,
        wifiCmd = "getVALocale",
        payloadFormat = "{\"source\": \"%s\"}"),
    SET_VA_LOCALE(bleCmd = 0,
        wifiCmd = "setVALocale"),
    NOTIFY_VA_LOCALE(bleCmd = 0,
        wifiCmd = "notifyVALocale"),
    SET_VA_AUTH_RESULT(bleCmd = 0,
        wifiCmd = "setVAAuthResult"),
    NOTIFY_VA_AUTH_RESULT(bleCmd = 0,
        wifiCmd = "notifyVAAuthResult"),
    GET_VA_AUTH_STATUS(bleCmd = 0,
        wifiCmd = "getVAAuthStatus",
        payloadFormat = "{\"source\": \"%s\"}"),
    NOTIFY_VA_AUTH_STATUS(bleCmd = 0,
        wifiCmd = "notifyVAAuthStatus"),
    LOGOUT_VA(bleCmd = 0,
        wifiCmd = "logoutVA",
        payloadFormat = "{\"source\": \"%s\"}"),
    GET_SPOTIFY_TAP_INFO(bleCmd = 6205,
        wifiCmd = "getSpotifyTapInfo"),
    NOTIFY_SPOTIFY_TAP_INFO(bleCmd = 6206,
        wifiCmd = "notifySpotifyTapInfo"),
    SET_SPOTIFY_TAP_TOKEN(bleCmd = 6207,
        wifiCmd = "setSpotifyTapToken"),
    /**
     * This is the last entry. New entries added after it come last in the first-match scan, so
     * they cannot take over a code already used above.
     */
    TRIGGER_SMART_BUTTON(bleCmd = 6161,
        wifiCmd = "triggerSmartButton")
    /**
     * The semicolon ends the entry list and is required before the companion object.
     */
    ;

    /**
     * The lookup is a member extension on a nullable Int, so callers need the companion in scope,
     * through an import of the member or a with block, before calling it on a code.
     */
    companion object {
         /**
          * Returns the Wi-Fi API name of the first mapping whose BLE command equals this value.
          */
         fun Int?.getWifiCmdByBleCmd():String? {
             // Starts null, so a null receiver or an unmatched code ends as a null result.
             var targetCmd: EnumCommandMapping? = null
             // values() returns a fresh array on each call, and the scan checks entries in
             // declaration order; for example, 6162 stops at PLAY_PAUSE_MUSIC.
             for(command in EnumCommandMapping.values()) {
                 // With a null receiver, no entry matches and the loop runs through every entry.
                 if(this != null && command.bleCmd == this) {
                     targetCmd = command
                     // Stopping at the first match is what makes declaration order decide shared
                     // codes.
                     break
                 }
             }
             // The ?. returns null when nothing matched. A matched entry without a Wi-Fi name
             // returns its empty default instead, so callers see null and empty as different
             // results.
             return targetCmd?.wifiCmd
         }
    }
}
