/*
 * Abstract base for a product list item's data binding. It holds eleven view references as final
 * fields and three bound variables: a fragment, a product and a lifecycle owner. Subclasses
 * implement the three setters; getFragment returns whatever the fragment field holds.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.quavorio.hkone.BatteryView;
import com.quavorio.product.list.MyProductsFragment;
import com.quavorio.product.list.bean.OneProductUIBean;

public abstract class MyProductsBinding2 extends ViewDataBinding {

    @NonNull
    public final View headerView;

    @NonNull
    public final BatteryView firstBatteryView;

    @NonNull
    public final BatteryView secondBatteryView;

    @NonNull
    public final ImageView productImage;

    @NonNull
    public final TextView productName;

    @NonNull
    public final View maskView;

    @NonNull
    public final FrameLayout imageContainer;

    @NonNull
    public final LinearLayout batteryContainer;

    @NonNull
    public final ImageView stateImage;

    @NonNull
    public final TextView stateText;

    @NonNull
    public final LinearLayout stateContainer;

    protected MyProductsFragment fragment;

    protected OneProductUIBean product;

    protected LifecycleOwner lifecycleOwner;

    protected MyProductsBinding2(Object _bindingComponent, View _root, int _localFieldCount, View headerView, BatteryView firstBatteryView, BatteryView secondBatteryView, ImageView productImage, TextView productName, View maskView, FrameLayout imageContainer, LinearLayout batteryContainer, ImageView stateImage, TextView stateText, LinearLayout stateContainer) {
        // Each view reference is stored as passed; the parameter order here must match the order
        // the subclass passes its mapped views.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = headerView;
        this.firstBatteryView = firstBatteryView;
        this.secondBatteryView = secondBatteryView;
        this.productImage = productImage;
        this.productName = productName;
        this.maskView = maskView;
        this.imageContainer = imageContainer;
        this.batteryContainer = batteryContainer;
        this.stateImage = stateImage;
        this.stateText = stateText;
        this.stateContainer = stateContainer;
    }

    public abstract void setFragment(@Nullable MyProductsFragment fragment);
    public abstract void setProduct(@Nullable OneProductUIBean product);
    public abstract void setViewLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner);


    /**
     * Returns the field directly, so the result is null until something assigns it.
     */
    public MyProductsFragment getFragment() {
        return fragment;
    }
}
