package com.galsaza.model.veltabex.playlist;

import com.galsaza.model.veltabex.VeltabexBaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A Veltabex genre (id and name come from the base item), with the path of genre ids that leads to
 * it and whether the user has it checked in the genre filter.
 */
public class GenresItem extends VeltabexBaseItem {
    public String percent;
    public String slug;
    public String color;
    public List<Integer> path = new ArrayList<>();
    public boolean bChecked;
}
