/*
 * Models a device setting as a type name, an int value and an optional sub-type, plus an error
 * code that Gson reads from the JSON key error_code. Its nested enums give readable names to
 * setting types and light-show button kinds, and map OFF and ON to 0 and 1.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin;

import com.google.gson.annotations.SerializedName;

public class GeneralConfig {
    String type;
    int value;
    /**
     * Only this field is renamed; Gson maps the other fields by their own names.
     */
    @SerializedName("error_code")
    private String errorCode;
    String subType;
    /**
     * No constructor sets type2 or errorCode, so both stay null unless deserialization fills them.
     */
    String type2;

    public GeneralConfig(String type, int value) {
        this.type = type;
        this.value = value;
    }

    public GeneralConfig(String type, String subType, int value) {
        this.type = type;
        this.subType = subType;
        this.value = value;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getSubType() {
        return subType;
    }

    public String getType2() {
        return type2;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // type2 is not part of this text.
        return "GeneralConfig{" +
                "errorCode='" + errorCode + '\'' +
                ", type='" + type + '\'' +
                ", subType='" + subType + '\'' +
                ", value=" + value +
                '}';
    }


    /**
     * Each constant carries a display string, read through getType, that differs from its Java
     * name, mostly by spaces, so name() and getType() cannot be swapped: MicVolume gives "Mic
     * Volume".
     */
    public enum Type {
        LedLightShowAllSwitch("Led Light Show All Switch"),
        MicVolume("Mic Volume"),
        GuitarVolume("Guitar Volume"),
        MicBassLevel("Mic Bass Level"),
        MicTrebleLevel("Mic Treble Level"),
        MicEchoLevel("Mic Echo Level"),
        BassBoostEQ("Bass Boost EQ"),
        CUSTOMBand0Level("CUSTOM Band 0 Level"),
        CUSTOMBand1Level("CUSTOM Band 1 Level"),
        CUSTOMBand2Level("CUSTOM Band 2 Level"),
        LEDLightPatternNumber("LED Light Pattern Number"),
        LEDLightShowSwitch("LED Light Show switch"),
        Figure8LEDSwitch("Figure 8 LED switch"),
        Figure8OutlineLEDSwitch("Figure 8 Outline LED switch"),
        StrobeLEDSwitch("Strobe LED switch"),
        SideLEDSwitch("Side LED switch"),
        EdgeLEDSwitch("Edge LED switch"),
        StarLEDSwitch("Star LED switch"),
        ProjectionLightSwitch("Projection Light switch"),
        BackLightTopSwitch("Back Light Top switch"),
        BackLightRearSwitch("Back Light Rear switch"),
        BackLightVolumeSwitch("Back Light Volume switch"),
        BackLightTouchDJPadSwitch("Back Light Touch DJ Pad switch"),
        LightShowButton("Light Show Button"),
        MicState("Mic State"),
        GuitarState("Guitar State");

        private String type;

        Type(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * These constants carry no data, so only their names and declared order tell the kinds apart.
     */
    public enum LightShowButtonType {

        All,
        Bounce,
        Neon,
        Loop,
        Switch,
        Trim,
        Freeze
    }


    /**
     * Read getValue for the int rather than relying on ordinal(), even though the two match for
     * OFF and ON.
     */
    public enum Value {

        OFF(0),
        ON(1);


        int value;

        Value(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
