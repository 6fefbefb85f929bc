/*
 * Stateless static helpers that send device-setting requests. Each takes an AuthDevice and acts
 * only when its type is Wifi, meaning a DeviceItem with a non-empty IP. It then passes that IP,
 * values taken from the given bean and the callback to one DeviceSettingRequests call. For other
 * devices nothing is sent and the callback is never handed on. Which request a helper sends is
 * fixed in its body, so go by the called method rather than the helper's name.
 */
package com.quavorio;

import android.text.TextUtils;

import com.quavorio.bean.AuthDevice;
import com.quavorio.command.one.bean.LWAInfo;
import com.quavorio.bean.RequestTone;
import com.quavorio.bean.VoiceLanguage;
import com.galsaza.action.ActionCallback;
import com.galsaza.action.DeviceSettingRequests;
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.GeneralConfig;
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.LightColor;

public class DeviceCommands {


    public static void sendRequest(AuthDevice device, String action, ActionCallback actionCallback) {
        // Sends the action with an empty string as its value.
        sendRequestWithArg(device, action, "", actionCallback);
    }


    /**
     * A null device returns quietly; the action and value go unchanged to
     * DeviceSettingRequests.getGeneralConfig.
     */
    public static void sendRequestWithArg(AuthDevice device, String action, String value, ActionCallback actionCallback) {
        if (device != null && device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            DeviceSettingRequests.getGeneralConfig(device.getWifiDevice().IP, action, value, actionCallback);
        }
    }


    /**
     * Sends getLwaState for the device's IP.
     */
    public static void requestDeviceInfo(AuthDevice device, ActionCallback actionCallback) {
        if (device == null) return;
        if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            DeviceSettingRequests.getLwaState(device.getWifiDevice().IP, actionCallback);
        }
    }

    /**
     * Sends getLightColorPicker for the device's IP.
     */
    public static void requestNetworkInfo(AuthDevice device, ActionCallback actionCallback) {
        if (device == null)
            return;
        if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            DeviceSettingRequests.getLightColorPicker(device.getWifiDevice().IP, actionCallback);
        }
    }

    /**
     * Sends getPersonalListeningMode for the device's IP.
     */
    public static void requestStatus(AuthDevice device, ActionCallback actionCallback) {
        if (device == null)
            return;
        if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            DeviceSettingRequests.getPersonalListeningMode(device.getWifiDevice().IP, actionCallback);
        }
    }

    /**
     * Expects a non-null device and voiceLanguage, since neither is checked; only the language's
     * source goes to getSupportedVoiceLanguage.
     */
    public static void setVoiceLanguage(AuthDevice device, VoiceLanguage voiceLanguage, ActionCallback actionCallback) {
        if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            DeviceSettingRequests.getSupportedVoiceLanguage(device.getWifiDevice().IP, voiceLanguage.getSource(), actionCallback);
        }
    }

    /**
     * Same preconditions as setVoiceLanguage; the language's source goes to getVoiceLanguage.
     */
    public static void setVoiceLanguageSecondary(AuthDevice device, VoiceLanguage voiceLanguage, ActionCallback actionCallback) {
        if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            DeviceSettingRequests.getVoiceLanguage(device.getWifiDevice().IP, voiceLanguage.getSource(), actionCallback);
        }
    }

    /**
     * The action string picks the start or end tone query, and any other action sends nothing.
     * Only the tone's source is passed.
     */
    public static void getVoiceRequestTone(AuthDevice device, String action, RequestTone requestTone, ActionCallback actionCallback) {
        if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            if (TextUtils.equals("getVoiceRequestStartTone", action)) {
                DeviceSettingRequests.getVoiceRequestStartTone(device.getWifiDevice().IP, requestTone.getSource(), actionCallback);
            } else if (TextUtils.equals("getVoiceRequestEndTone", action)) {
                DeviceSettingRequests.getVoiceRequestEndTone(device.getWifiDevice().IP, requestTone.getSource(), actionCallback);
            }
        }
    }



    /**
     * Sends getDeviceName for the device's IP.
     */
    public static void requestSettings(AuthDevice device, ActionCallback actionCallback) {
        if (device == null)
            return;
        if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            DeviceSettingRequests.getDeviceName(device.getWifiDevice().IP, actionCallback);
        }
    }

    // group related
    public static void sendGroupCommand(AuthDevice device, String body, ActionCallback actionCallback) {
        // The cached group state picks the request. For a single device, body is sent as its new
        // name through setDeviceName; otherwise body goes to renameGroup.
        if (device != null) {
            if (device.isSingle()) {
                if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
                    DeviceSettingRequests.setDeviceName(device.getWifiDevice().IP, body, actionCallback);
                }
            } else {
                if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
                    DeviceSettingRequests.renameGroup(device.getWifiDevice().IP, body, actionCallback);
                }
            }
        }
    }

    /**
     * Sends requestLwaLogout for the device's IP.
     */
    public static void requestGroupInfo(AuthDevice device, ActionCallback actionCallback) {
        if (device == null)
            return;
        if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            DeviceSettingRequests.requestLwaLogout(device.getWifiDevice().IP, actionCallback);
        }
    }


    /**
     * Passes the GeneralConfig object itself to setGeneralConfig.
     */
    public static void applyGeneralConfig(AuthDevice device, GeneralConfig body, ActionCallback actionCallback) {
        if (device == null) return;
        if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            DeviceSettingRequests.setGeneralConfig(device.getWifiDevice().IP, body, actionCallback);
        }
    }




    /**
     * Unpacks the authorization code, client id and redirect URI from lwaInfo into setLwaAuthCode,
     * so lwaInfo must not be null.
     */
    public static void authorizeLwa(AuthDevice device, LWAInfo lwaInfo, ActionCallback actionCallback) {
        if (device == null) return;
        if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            DeviceSettingRequests.setLwaAuthCode(device.getWifiDevice().IP, lwaInfo.getAuthorizationCode(), lwaInfo.getClientId(), lwaInfo.getRedirectUri(), actionCallback);
        }
    }

    /**
     * Passes the LightColor object itself to setLightColorPicker.
     */
    public static void setCalvoLinConfig(AuthDevice device, LightColor body, ActionCallback actionCallback) {
        if (device == null) return;
        if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            DeviceSettingRequests.setLightColorPicker(device.getWifiDevice().IP, body, actionCallback);
        }
    }


    /**
     * Passes the flag to setPersonalListeningMode.
     */
    public static void setEnabled(AuthDevice device, boolean enabled, ActionCallback actionCallback) {
        if (device == null) return;
        if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            DeviceSettingRequests.setPersonalListeningMode(device.getWifiDevice().IP, enabled, actionCallback);
        }
    }

    /**
     * Expects a non-null device and voiceLanguage; sends both the language's source and its locale
     * to setVoiceLanguage.
     */
    public static void setVoiceLanguageLocale(AuthDevice device, VoiceLanguage voiceLanguage, ActionCallback actionCallback) {
        if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            DeviceSettingRequests.setVoiceLanguage(device.getWifiDevice().IP, voiceLanguage.getSource(), voiceLanguage.getLocale(), actionCallback);
        }
    }

    /**
     * As with getVoiceRequestTone, only the two set action strings send anything; the tone's
     * source and status are passed.
     */
    public static void setVoiceRequestTone(AuthDevice device, String action, RequestTone requestTone, ActionCallback actionCallback) {
        if (device.getDeviceType() == AuthDevice.DeviceType.Wifi) {
            if (TextUtils.equals("setVoiceRequestStartTone", action)) {
                DeviceSettingRequests.setVoiceRequestStartTone(device.getWifiDevice().IP, requestTone.getSource(), requestTone.getStatus(), actionCallback);
            } else if (TextUtils.equals("setVoiceRequestEndTone", action)) {
                DeviceSettingRequests.setVoiceRequestEndTone(device.getWifiDevice().IP, requestTone.getSource(), requestTone.getStatus(), actionCallback);
            }
        }
    }

    public static void init() {
    }
}
