/*
 * Holds an entry's name, code and index. Title, subtitle, summary and extra start as empty
 * strings, not null.
 */
package com.galsaza.model.alexa;

public class AlexaLanItem {

    public String title = "";
    public String subtitle = "";
    public String summary = "";
    public int index;
    public String extra = "";
    public String name;
    public String code;

    public AlexaLanItem(String name, String code, int index) {
        super();
        this.name = name;
        this.code = code;
        this.index = index;
    }
}
