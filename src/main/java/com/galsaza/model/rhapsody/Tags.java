package com.galsaza.model.rhapsody;

import java.util.ArrayList;
import java.util.List;

/** An album's tags, as plain values. */
public class Tags {
    public List<String> tags = new ArrayList<String>();
}
