/*
 * Holds the views of a product-list row and the two variables its binding sets. A subclass
 * supplies the views through the constructor and implements setItem and setFragment. The view
 * fields are final and assigned once, so those references stay fixed for the binding's life, while
 * mItem and mFragment can change.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.quavorio.hkone.BatteryView;
import com.quavorio.product.list.MyProductsFragment;
import com.quavorio.product.list.bean.CamV5StereoUiBean;

/**
 * Base binding for a product list row bound to a CamV5StereoUiBean and the list fragment. It
 * exposes two battery views, four dividers, three icons and two text views.
 */
public abstract class MyProductsItemBinding2 extends ViewDataBinding {
    /**
     * Each public final view field is assigned only in the constructor, from the parameter with
     * the matching name.
     */
    public final View mDivider1;
    public final View mDivider2;
    public final View mDivider3;
    public final BatteryView mBattery1;
    public final BatteryView mBattery2;
    public final ImageView mIcon;
    public final TextView mTitle;
    public final Guideline mGuideline;
    public final View mDivider4;
    public final ImageView mIcon2;
    public final ImageView mIcon3;
    public final TextView mLabel;
    public final ConstraintLayout mRoot;
    public final LinearLayout mContainer;
    /**
     * No getters exist for these two fields in this class, so they are reachable only from
     * subclasses and the package.
     */
    protected MyProductsFragment mFragment;
    protected CamV5StereoUiBean mItem;

    protected MyProductsItemBinding2(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            View divider1,
            View divider2,
            View divider3,
            BatteryView battery1,
            BatteryView battery2,
            ImageView icon,
            TextView title,
            Guideline guideline,
            View divider4,
            ImageView icon2,
            ImageView icon3,
            TextView label,
            ConstraintLayout root,
            LinearLayout container
    ) {
        // Parameter order differs from field order. Subclasses must pass all 14 views in the
        // parameter order after _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field takes the parameter of the same name. Arguments passed in the wrong order
        // give swapped views, and no error is raised unless the types differ.
        this.mDivider1 = divider1;
        this.mDivider2 = divider2;
        this.mDivider3 = divider3;
        this.mBattery1 = battery1;
        this.mBattery2 = battery2;
        this.mIcon = icon;
        this.mTitle = title;
        this.mGuideline = guideline;
        this.mDivider4 = divider4;
        this.mIcon2 = icon2;
        this.mIcon3 = icon3;
        this.mLabel = label;
        this.mRoot = root;
        this.mContainer = container;
    }

    public abstract void setItem(CamV5StereoUiBean Item);

    public abstract void setFragment(MyProductsFragment Fragment);
}
