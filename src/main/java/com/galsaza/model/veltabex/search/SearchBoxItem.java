package com.galsaza.model.veltabex.search;

import com.galsaza.model.veltabex.VeltabexBaseItem;

/**
 * The search box row at the top of the Veltabex search results, with the text searched for.
 */
public class SearchBoxItem extends VeltabexBaseItem {
    /** Starts at -1 until a caller sets it. */
    public int local_type = -1;
    public String searchText = "";
}
