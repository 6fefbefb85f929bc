/*
 * Static helpers that turn device source names into numeric source ids, parse hexadecimal
 * capability masks, and test single bits of the masks held in SourceCapabilities.
 */
package audio.input;

import com.galsaza.model.menuslide.MenuSlideManager;

public class SourceMapper {
    /**
     * The name is lower-cased first, so plain equals and equalsIgnoreCase compare alike. Null or
     * unmatched names return the default from MenuSlideManager's observer helper. Some names share
     * an id: "tfcard" and "external_tfcard" both give 13, and "external_usb", "pcusb" and
     * "usb_dac" all give 3.
     */
    public static int sourceIdOf(String src) {
        int mappedSource = MenuSlideManager.getInstance().getObserverHelper().defaultValue();
        if (src != null) {
            src = src.toLowerCase();
            if (src.equals("line-in")) {
                mappedSource = 1;

            } else if (src.equals("bluetooth")) {
                mappedSource = 2;

            } else if (src.equals("secord_linein")) {
                mappedSource = 8;

            } else if (src.equals("fm")) {
                mappedSource = 7;

            } else if (src.equals("songlist-local")) {
                mappedSource = 9999;

            } else if (src.equals("songlist-local_tf")) {
                mappedSource = 9998;

            } else if (src.equalsIgnoreCase("TFcard")) {
                mappedSource = 13;

            } else if (src.equals("optical")) {
                mappedSource = 4;

            } else if (src.equalsIgnoreCase("external_usb")) {
                mappedSource = 3;

            } else if (src.equalsIgnoreCase("external_tfcard")) {
                mappedSource = 13;

            } else if (src.equalsIgnoreCase("RCA")) {
                mappedSource = 5;

            } else if (src.equalsIgnoreCase("CO_AXIAL")) {
                mappedSource = 6;

            } else if (src.equalsIgnoreCase("XLR")) {
                mappedSource = 9;

            } else if (src.equalsIgnoreCase("HDMI")) {
                mappedSource = 10;

            } else if (src.equalsIgnoreCase("CD")) {
                mappedSource = 11;

            } else if (src.equals("phono")) {
                mappedSource = 16;

            } else if (!src.equalsIgnoreCase("extern_bluetooth")) {
                if (src.equalsIgnoreCase("PCUSB")) {
                    mappedSource = 3;

                } else if (src.equalsIgnoreCase("BLUETOOTH")) {
                    mappedSource = 2;

                } else if (src.equalsIgnoreCase("USB_DAC")) {
                    mappedSource = 3;

                } else if (src.equalsIgnoreCase("SECOND_OPTICAL")) {
                    mappedSource = 18;

                } else if (src.equalsIgnoreCase("SECOND_CO_AXIAL")) {
                    mappedSource = 19;
                }
            }
        }
        return mappedSource;
    }

    /**
     * Removes a leading 0x or 0X and every double quote, then parses base 16. Any failure,
     * including null, non-hex text or overflow, falls back to 7ffffffe. The result is masked to
     * the low 31 bits. Example: "0x1F" gives 31, while "80000001" parses and is masked down to 1.
     */
    public static long parseHexMask(String string) {
        long maskValue;
        try {
            string = string.replaceAll("^0[x|X]", "");
            string = string.replaceAll("\"", "");
            maskValue = Long.parseLong(string, 16);
        } catch (Exception e) {
            maskValue = Long.parseLong("7ffffffe", 16);
        }
        return maskValue & Long.parseLong("7FFFFFFF", 16);
    }

    /**
     * Indexes 32 and above return false. Example: an inputMask of 0b1010 with index 1 tests bit
     * value 2 and returns true; index 2 returns false.
     */
    public static boolean hasInput(SourceCapabilities sourceCapabilities, int index) {
        boolean existed = false;
        if (index < 32) {
            int i = 1 << index;
            if ((sourceCapabilities.inputMask & i) == i) {
                existed = true;
            }
        }
        return existed;
    }

    /**
     * Same single-bit test as hasInput, applied to outputMask.
     */
    public static boolean hasOutput(SourceCapabilities sourceCapabilities, int index) {
        boolean existed = false;
        if (index < 32) {
            int i = 1 << index;
            if ((sourceCapabilities.outputMask & i) == i) {
                existed = true;
            }
        }
        return existed;
    }
}
