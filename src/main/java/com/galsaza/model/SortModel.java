package com.galsaza.model;

import java.io.Serializable;

/**
 * Base of the items that lists sort by name.
 */
public class SortModel implements Serializable {
    public String name;
}
