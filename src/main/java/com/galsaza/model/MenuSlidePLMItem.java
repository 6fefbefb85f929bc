package com.galsaza.model;

import java.io.Serializable;

/**
 * An input source of a device in the side menu: its type ("plm_line-in", "plm_bluetooth", ...)
 * and the title shown.
 */
public class MenuSlidePLMItem implements Serializable {
    public String type;
    public String title;
}
