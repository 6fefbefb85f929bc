/*
 * Defines the log tag strings used by the app's subsystems. getTagsList gathers them into one
 * list, together with extra literal module tags and the tags that LogTags supplies. A constant
 * reaches the list only if it is added there explicitly. IOT_SERVICE, EZLink_TAG, Dueros_TAG,
 * XIAODUZHIJIA_TAG and TVS_TAG are declared but not added.
 */
package config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.config2.LogTags;

/**
 * app logs
 *
 */
public class AppLogTagUtil implements Serializable {
    public static final String ALARM_TAG = "ZentaliaALARM";//闹铃组件的log标签
    public static final String LogTag = "MUZO-UI";//UI层log标签

    public static final String ALEXA_TAG = "AMAZON-ALEXA";//ALEXA组件的log标签

    public static final String DIRECT_TAG = "DIRECT-LINK";//直连设备相关logs
    public static final String UPNPSearch_TAG = "UPNP-SEARCH";//UPNP server logs
    public static final String IPScan_Tag = "IPSCAN";//IPScan server related logs
    public static final String Firmware_TAG = "FIRMWARE-UPDATE";//Firmware update related logs
    public static final String NSDService_TAG = "NSD-SERVICE";//nsd logs
    public static final String AWSService_TAG = "AWS-TAG";//aws log tags
    public static final String IOT_SERVICE = "IOT_SERVICE";
    public static final String MRM_TAG = "ZentaliaMRM";//MRM服务comps logs

    public static final String DEVICE_TAG = "Device-Setting";
    public static final String BT_TAG = "BLUETOOTH";
    public static final String FEEDBACK = "Feedback";
    public static final String BLE_TAG = "BLE-SETUP";
    public static final String EZLink_TAG = "EZLINK";
    public static final String Dueros_TAG = "DUEROS_TAG";
    public static final String XIAODUZHIJIA_TAG = "XIAODUZHIJIA_LINK";
    public static final String TVS_TAG = "TVS_TAG";
    public static final String LP_BLE_TAG = "LPBLEServiceManager";//BLE相关logs
    public static final String BONJOUR_TAG = "BonjourSDK";//bonjour相关logs

    /**
     * tags list
     * @return
     */
    public static List<String> getTagsList() {
        // A new ArrayList is built on each call, so callers may change it freely. Entries keep
        // insertion order, and duplicates are not removed. If LogTags returns a tag already added
        // here, that tag appears twice.
        List<String> tagList = new ArrayList<>();
        tagList.add(LogTag);
        tagList.add(ALEXA_TAG);
        tagList.add(DIRECT_TAG);
        tagList.add(UPNPSearch_TAG);
        tagList.add(IPScan_Tag);
        tagList.add(Firmware_TAG);
        tagList.add(BLE_TAG);
        tagList.add(NSDService_TAG);
        tagList.add(AWSService_TAG);
        tagList.add(DEVICE_TAG);
        tagList.add(BT_TAG);
        tagList.add(FEEDBACK);
        tagList.add(BONJOUR_TAG);

        tagList.add(LP_BLE_TAG);
        // Literal tags for music-service modules, mostly as pairs of a base tag and a UI tag. They
        // have no constants, so they can only be changed here.
        tagList.add("LPMSTidal");
        tagList.add("LPMSTidalUI");
        tagList.add("ZentaliaRadio");
        tagList.add("ZentaliaRadioUI");
        tagList.add("LPMSSpotify");
        tagList.add("LPMSSpotifyUI");
        tagList.add("LPMSSoundMachine");
        tagList.add("LPMSSoundMachineUI");
        tagList.add("LPMSBelreNo");
        tagList.add("LPMSBelreNoUI");

        tagList.add("LPMSTuneIn");
        tagList.add("LPMSObnoRio");
        tagList.add("LPMSElmeTec");
        tagList.add("LPMSElmeTecUI");
        tagList.add("LPMDPKit");
        tagList.add("UartPresenter");
        tagList.add(MRM_TAG);
        tagList.add(ALARM_TAG);
        // Appended last, so the tags from LogTags follow all of the tags listed in this class.
        tagList.addAll(LogTags.getLogTags());
        return tagList;
    }
}
