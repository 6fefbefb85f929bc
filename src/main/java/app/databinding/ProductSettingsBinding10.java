/*
 * Declares the binding for the product settings screen: an image, a container, a list and a title,
 * plus an activity variable. Instances come from the static inflate methods. The subclass
 * implements setActivity, while getActivity reads the protected mActivity field.
 */
package app.databinding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingsBinding10 extends androidx.databinding.ViewDataBinding {

    protected BaseProductSettingsActivity mActivity;

    public final ImageView imageView;

    public final ConstraintLayout container;

    public final RecyclerView recyclerView;

    public final TextView titleView;

    protected ProductSettingsBinding10(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
        , ConstraintLayout container
        , RecyclerView recyclerView
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.container = container;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    /**
     * Implemented by the concrete subclass. The parameter may be null, so implementations must
     * handle a cleared activity.
     */
    public abstract void setActivity(@Nullable BaseProductSettingsActivity activity);

    @NonNull
    public static ProductSettingsBinding10 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProductSettingsBinding10 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Unlike the other bindings here, this resolves its layout through app.R rather than a
        // ResourceIds class. It inflates detached, with no parent.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, app.R.layout.activity_product_settings, null, false, component);
    }

    /**
     * Returns null until something assigns mActivity.
     */
    public BaseProductSettingsActivity getActivity() {
        return mActivity;
    }
}
