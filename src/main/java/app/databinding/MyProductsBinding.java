/*
 * Holds a product row's fourteen views as final fields plus two variables, a HomeBTV5StereoUIBean
 * product and a MyProductsFragment, for a subclass to fill. The subclass constructor passes each
 * view in once. Its setters decide how a new product or fragment reaches the views, and the
 * getters here only read the protected fields back.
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
import com.quavorio.product.list.bean.HomeBTV5StereoUIBean;

/**
 * The base of the ProductItemBinding binding (layout layout_item_my_product_home_bt_v5_stereo): its views and variables; ProductItemBinding sets them.
 */
public abstract class MyProductsBinding extends ViewDataBinding {
    public final View topDivider;
    public final View middleDivider;
    public final View productBatteryDivider;
    public final BatteryView productBatteryFirst;
    public final BatteryView productBatterySecond;
    public final ImageView stateIcon;
    public final TextView titleView;
    /**
     * A ConstraintLayout Guideline draws nothing, but it is kept as a field like the other views.
     */
    public final Guideline productGuideline;
    public final View productSeparator;
    public final ImageView actionIcon;
    public final ImageView menuIcon;
    public final TextView countView;
    public final ConstraintLayout productContent;
    public final LinearLayout actionBar;

    /**
     * Both variables are null until a subclass assigns them, since this class never writes them.
     */
    protected HomeBTV5StereoUIBean product;
    protected MyProductsFragment fragment;

    protected MyProductsBinding(Object bindingComponent, View root, int localFieldCount, View topDivider, View middleDivider, View productBatteryDivider, BatteryView productBatteryFirst, BatteryView productBatterySecond, ImageView stateIcon, TextView titleView, Guideline productGuideline, View productSeparator, ImageView actionIcon, ImageView menuIcon, TextView countView, ConstraintLayout productContent, LinearLayout actionBar) {
        // The leading three arguments go to ViewDataBinding. The views are stored in parameter
        // order, which matches the field order, so callers must pass them in exactly this
        // sequence.
        super(bindingComponent, root, localFieldCount);
        this.topDivider = topDivider;
        this.middleDivider = middleDivider;
        this.productBatteryDivider = productBatteryDivider;
        this.productBatteryFirst = productBatteryFirst;
        this.productBatterySecond = productBatterySecond;
        this.stateIcon = stateIcon;
        this.titleView = titleView;
        this.productGuideline = productGuideline;
        this.productSeparator = productSeparator;
        this.actionIcon = actionIcon;
        this.menuIcon = menuIcon;
        this.countView = countView;
        this.productContent = productContent;
        this.actionBar = actionBar;
    }

    public abstract void setProduct(HomeBTV5StereoUIBean product);

    public HomeBTV5StereoUIBean getProduct() {
        return product;
    }

    public abstract void setFragment(MyProductsFragment fragment);

    public MyProductsFragment getFragment() {
        return fragment;
    }
}
