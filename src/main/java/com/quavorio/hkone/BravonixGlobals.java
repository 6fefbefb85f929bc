/*
 * Holds app-wide state as public static fields and turns colour names or hexadecimal strings into
 * integer colour codes. A static initializer fills a private name table, and getColorCode reads
 * that table or parses a hex literal directly.
 */
package com.quavorio.hkone;

import com.quavorio.bean.AuthDevice;
import com.quavorio.hkone.model.CombinationModel;
import com.galsaza.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BravonixGlobals  {

    public static List<AuthDevice> authDevices = null;

    public static CombinationModel combinationModel = null;

    public static List<AuthDevice> authDeviceList = null;

    public static AuthDevice selectedAuthDevice = null;
    public static AuthDevice connectedAuthDevice = null;

    public static boolean enabled = true;
    public static boolean disabled = false;

    static int launchStep = 1;
    public static  boolean pendingUpdate = false;
    public static  boolean pendingSync = false;

    public static String  launchSeqKey = "key_launch_seq";

    static   int  lastLaunchSeq = -1;

    /**
     * Keys are the decimal strings "1" to "16" written by the static block, and the values are
     * display names.
     */
    static private Map<String, String> colorNames  = new HashMap();

    /**
     * This is the counter for the static block. It is declared before the block, so it is already
     * 1 when the first put runs, and it ends at 17.
     */
    static int colorIndex = 1;

    static {
        colorNames.put(String.valueOf(colorIndex++), "Black");
        colorNames.put(String.valueOf(colorIndex++), "Red");
        colorNames.put(String.valueOf(colorIndex++), "Blue");
        colorNames.put(String.valueOf(colorIndex++), "White");
        colorNames.put(String.valueOf(colorIndex++), "Green");
        colorNames.put(String.valueOf(colorIndex++), "Mustard Yellow");
        colorNames.put(String.valueOf(colorIndex++), "Grey");
        colorNames.put(String.valueOf(colorIndex++), "Sand");
        colorNames.put(String.valueOf(colorIndex++), "Teal");
        colorNames.put(String.valueOf(colorIndex++), "Pink");
        colorNames.put(String.valueOf(colorIndex++), "Blackstar");
        colorNames.put(String.valueOf(colorIndex++), "Tomorrowland");
        colorNames.put(String.valueOf(colorIndex++), "Squad");
        colorNames.put(String.valueOf(colorIndex++), "ECOBLU");
        colorNames.put(String.valueOf(colorIndex++), "ECOGRN");
        colorNames.put(String.valueOf(colorIndex++), "White Camouflage");
    }

    /**
     * Returns 1 for a name that StringUtils.isEmpty reports as empty or that is not in the table.
     * A matching name is compared ignoring case, and its key is parsed in base 16, so "red" finds
     * key "2" and gives 2.
     */
    public static int getColorCode( String colorName){
        int code = 1;
        if( StringUtils.isEmpty(colorName)){ return code;}

        // "0x0A" becomes "0x0a", loses "0x0" and parses "a" as 10. "0x1F" has no leading zero, so
        // it only loses "0x" and gives 31. A remainder that is not hex makes Integer.parseInt
        // throw NumberFormatException.
        if( colorName.toLowerCase().startsWith("0x")) {
            if(colorName.toLowerCase().startsWith("0x0"))   colorName = colorName.toLowerCase().replace("0x0","");
            if(colorName.toLowerCase().startsWith("0x"))    colorName = colorName.toLowerCase().replace("0x","");
            return Integer.parseInt(colorName, 16);
        }

        for(Map.Entry<String, String> entry: colorNames.entrySet()) {
            if(entry.getValue().equalsIgnoreCase(colorName)){
                code = Integer.parseInt(entry.getKey(), 16);
            }
        }

        return  code;
    }

    public static String lastError = "";
}
