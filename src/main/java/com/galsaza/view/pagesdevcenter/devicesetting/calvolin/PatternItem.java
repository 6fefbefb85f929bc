/*
 * Adds no state or behaviour to ButtonItem; both constructors pass their arguments straight
 * through.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin;

/** One light-show pattern button. */
public class PatternItem extends ButtonItem {

    public PatternItem(int label, int icon) {
        super(label, icon);
    }

    public PatternItem(int label, int icon, boolean selected) {
        super(label, icon, selected);
    }
}
