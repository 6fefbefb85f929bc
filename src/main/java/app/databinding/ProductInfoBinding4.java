/*
 * Declares the views and bound variables of the product info screen for a data-binding
 * implementation class: the root layout, nine card items, six section layouts and four text views
 * are fixed at construction, while the device, view model and activity live in protected fields
 * that subclasses fill through the abstract setters. Both inflate overloads end in
 * inflateInternal() with no parent and no attach, and the getters return whatever a setter last
 * stored.
 */
package app.databinding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds2;
import com.quavorio.discover.bean.BaseDevice;
import com.quavorio.product.info.ProductInfoActivity;
import com.quavorio.product.info.ProductInfoViewModel;
import com.quavorio.widget.ComponentCardStandardItem;

public abstract class ProductInfoBinding4 extends androidx.databinding.ViewDataBinding {
    /**
     * Protected so the implementing subclass can assign them in its setters and read them when it
     * binds; each is null until its setter runs.
     */
    protected BaseDevice device;
    protected ProductInfoViewModel viewModel;
    protected ProductInfoActivity activity;
    @NonNull
    public final ConstraintLayout rootLayout;


    /**
     * Which view each card field gets is decided only by its position among the constructor
     * parameters.
     */
    @NonNull
    public final ComponentCardStandardItem firstItem;
    @NonNull
    public final ComponentCardStandardItem secondItem;
    @NonNull
    public final ComponentCardStandardItem otaItem;
    @NonNull
    public final ComponentCardStandardItem fourthItem;
    @NonNull
    public final ComponentCardStandardItem fifthItem;
    @NonNull
    public final ComponentCardStandardItem sixthItem;
    @NonNull
    public final ComponentCardStandardItem seventhItem;
    @NonNull
    public final ComponentCardStandardItem eighthItem;
    @NonNull
    public final ComponentCardStandardItem ninthItem;
    @NonNull
    public final ConstraintLayout section1Layout;
    @NonNull
    public final ConstraintLayout section2Layout;
    @NonNull
    public final ConstraintLayout section3Layout;
    @NonNull
    public final ConstraintLayout section4Layout;
    @NonNull
    public final ConstraintLayout section5Layout;
    @NonNull
    public final ConstraintLayout section6Layout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView footerText;

    /**
     * Inflates the layout without a parent and casts the result, so the binding created for that
     * layout has to be a subclass of this class or the cast fails.
     */
    @Deprecated
    public static ProductInfoBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ProductInfoBinding4) androidx.databinding.ViewDataBinding.inflateInternal(inflater, app.R.layout.activity_product_info, null, false, bindingComponent);
    }

    /**
     * Each setter is abstract; the getters below only return the protected fields, so they see a
     * value only if the implementation stores it there.
     */
    public abstract void setActivity(@Nullable ProductInfoActivity activity);

    public abstract void setDevice(@Nullable BaseDevice device);

    public abstract void setViewModel(@Nullable ProductInfoViewModel viewModel);

    /**
     * Uses the component from DataBindingUtil.getDefaultComponent() in place of a caller-supplied one.
     */
    @NonNull
    public static ProductInfoBinding4 inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the deprecated overload, so both paths share the same inflation and cast.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * localFieldCount goes straight to the ViewDataBinding constructor; the view arguments are
     * stored unchanged in the matching final fields.
     */
    protected ProductInfoBinding4(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, ComponentCardStandardItem firstItem, ComponentCardStandardItem secondItem, ComponentCardStandardItem otaItem, ComponentCardStandardItem fourthItem, ComponentCardStandardItem fifthItem, ComponentCardStandardItem sixthItem, ComponentCardStandardItem seventhItem, ComponentCardStandardItem eighthItem, ComponentCardStandardItem ninthItem, ConstraintLayout section1Layout, ConstraintLayout section2Layout, ConstraintLayout section3Layout, ConstraintLayout section4Layout, ConstraintLayout section5Layout, ConstraintLayout section6Layout, TextView titleText, TextView subtitleText, TextView valueText, TextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.otaItem = otaItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.seventhItem = seventhItem;
        this.eighthItem = eighthItem;
        this.ninthItem = ninthItem;
        this.section1Layout = section1Layout;
        this.section2Layout = section2Layout;
        this.section3Layout = section3Layout;
        this.section4Layout = section4Layout;
        this.section5Layout = section5Layout;
        this.section6Layout = section6Layout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.footerText = footerText;
    }

    /**
     * These return the last values set, or null before any setter has run.
     */
    public ProductInfoActivity getActivity() {
        return activity;
    }

    public BaseDevice getDevice() {
        return device;
    }

    public ProductInfoViewModel getViewModel() {
        return viewModel;
    }
}
