package com.galsaza.view.pagesdevcenter.devicesetting.calvolin;

/**
 * A light color to send to the device: loop is 1 for the cycling multi-color mode, 0 for the one
 * color given by red, green and blue (0 to 255 each).
 */
public class LightColor {

    private final int loop;
    private final int red;
    private final int green;
    private final int blue;

    public LightColor(int loop, int red, int green, int blue) {
        this.loop = loop;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getLoop() {
        return loop;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
