package com.galsaza.model.veltabex;

import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;

/**
 * A Veltabex list page that can be sorted: VeltabexSortPopupWindow calls onSortChanged when the
 * user picks another order.
 */
public abstract class FragVeltabexSortBase extends FragVeltabexBase {

    public abstract void onSortChanged();
}
