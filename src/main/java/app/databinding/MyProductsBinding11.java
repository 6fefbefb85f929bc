/*
 * Gives a products layout typed references to ten views and declares two bindable variables: a
 * DeviceUIBean item and a MyProductsFragment. The views include a Guideline and a
 * ConstraintLayout. A subclass passes the views in once through the constructor and implements
 * setItem and setFragment. The getters return the stored fields, which are null until set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.calvolin.ui.DeviceUIBean;
import com.quavorio.product.list.MyProductsFragment;

public abstract class MyProductsBinding11 extends ViewDataBinding {
    @NonNull
    public final View backgroundView;
    @NonNull
    public final View headerView;
    @NonNull
    public final TextView titleText;
    /**
     * item and fragment are declared among the views but are bindable variables, not views.
     * Subclass setters assign them, and the constructor leaves them null.
     */
    @Bindable
    protected DeviceUIBean item;
    @Bindable
    protected MyProductsFragment fragment;
    /**
     * A Guideline draws nothing; it is a layout helper, held here so code can reach its constraint
     * position.
     */
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final View separator;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final ImageView chevronImage;
    @NonNull
    public final TextView countText;
    @NonNull
    public final ConstraintLayout listLayout;
    @NonNull
    public final LinearLayout emptyLayout;

    protected MyProductsBinding11(Object bindingComponent, View root, int localFieldCount, View backgroundView,
                                  View headerView, TextView titleText, Guideline guideline, View separator,
                                  ImageView logoImage, ImageView chevronImage, TextView countText,
                                  ConstraintLayout listLayout, LinearLayout emptyLayout) {
        // The three arguments ahead of the views go straight to ViewDataBinding unchanged.
        super(bindingComponent, root, localFieldCount);
        this.backgroundView = backgroundView;
        this.headerView = headerView;
        this.titleText = titleText;
        this.guideline = guideline;
        this.separator = separator;
        this.logoImage = logoImage;
        this.chevronImage = chevronImage;
        this.countText = countText;
        this.listLayout = listLayout;
        this.emptyLayout = emptyLayout;
    }

    public abstract void setItem(DeviceUIBean item);

    public abstract void setFragment(MyProductsFragment fragment);

    /**
     * Both getters return the fields directly, with no copy or check.
     */
    public DeviceUIBean getItem() {
        return item;
    }

    public MyProductsFragment getFragment() {
        return fragment;
    }
}
