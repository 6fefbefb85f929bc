/*
 * Abstract data-binding base for a product list item showing a portable stereo. It holds fourteen
 * view references, among them two battery views, icons, texts, a guideline and the root, plus two
 * bound variables: the product item and the owning fragment. A concrete subclass supplies the
 * views through the constructor and implements both setters; only fragment has a getter here.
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
import com.quavorio.product.list.bean.PortableStereoUIBean;

public abstract class MyProductsBinding9 extends ViewDataBinding {
    /**
     * Set by a subclass through setProductItem; this class offers no getter for it.
     */
    protected PortableStereoUIBean productItem;
    protected MyProductsFragment fragment;
    public final View iconView;
    public final View labelView;
    public final View dividerView;
    public final BatteryView batteryLeft;
    public final BatteryView batteryRight;
    public final ImageView stateIcon;
    public final TextView groupNameText;
    public final Guideline centerGuideline;
    public final View selectionView;
    public final ImageView primaryIcon;
    public final ImageView secondaryIcon;
    public final TextView detailText;
    public final ConstraintLayout rootLayout;
    public final LinearLayout contentLayout;
    protected MyProductsBinding9(Object bindingComponent, View root_, int localFieldCount, View iconView,
            View labelView, View dividerView, BatteryView batteryLeft, BatteryView batteryRight, ImageView stateIcon,
            TextView groupNameText, Guideline centerGuideline, View selectionView, ImageView primaryIcon,
            ImageView secondaryIcon, TextView detailText, ConstraintLayout rootLayout, LinearLayout contentLayout) {
        // The views are stored as given; localFieldCount is only forwarded to ViewDataBinding for
        // the subclass's observed slots.
        super(bindingComponent, root_, localFieldCount);
        
        this.iconView = iconView;
        this.labelView = labelView;
        this.dividerView = dividerView;
        this.batteryLeft = batteryLeft;
        this.batteryRight = batteryRight;
        this.stateIcon = stateIcon;
        this.groupNameText = groupNameText;
        this.centerGuideline = centerGuideline;
        this.selectionView = selectionView;
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
        this.detailText = detailText;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }
public abstract void setProductItem(PortableStereoUIBean productItem);

public abstract void setFragment(MyProductsFragment fragment);

    /**
     * Returns the field as the subclass stored it; like any object field it starts as null.
     */
    public MyProductsFragment getFragment() {
        return fragment;
    }
}
