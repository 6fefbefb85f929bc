/*
 * Holds either a single text or a first/second pair, depending on the constructor used; the fields
 * that constructor skips stay null.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin;

public class StringPair {
    String first;
    String second;
    String text;

    public StringPair(String text) {
        this.text = text;
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
