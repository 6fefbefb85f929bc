/*
 * Accepts text that is not blank and is shorter than 80 characters, with surrounding whitespace
 * counted.
 */
package com.galsaza.utils;

public class TextValidator {

    public static boolean isValidText(String text) {
        if (text.trim().length() == 0) {
            return false;
        }

        // " hi " passes, and a text of exactly 80 characters fails.
        if (text.length() > 0 && text.length() < 80) {
            return true;
        }

        return false;
    }
}
