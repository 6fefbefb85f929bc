package com.galsaza.model.veltabex;

import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;

/**
 * An album of a Veltabex chart or selection, with the same fields as a new release.
 */
public class VeltabexSelectedByVeltabexItem extends VeltabexNewReleasesItem {

    /** The album is already a release item, so it opens as itself. */
    public VeltabexNewReleasesItem coverReleaseItem(VeltabexSelectedByVeltabexItem item) {
        return item;
    }
}
