/*
 * Abstract binding for the tips dialog layout, holding a RoundCornerButton and a title TextView
 * plus a bindable TitleDialog variable. inflate creates the concrete subclass through
 * ViewDataBinding.inflateInternal, and that subclass implements setProductListModel to store the
 * model the getter returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;

import com.quavorio.product.list.TitleDialog;
import com.quavorio.widget.RoundCornerButton;

public abstract class RoundButtonTextBinding extends ViewDataBinding {
    // views
    @NonNull
    public final RoundCornerButton button;
    @NonNull
    public final TextView titleView;
    // variables
    @Bindable
    protected TitleDialog productListModel;

    protected RoundButtonTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RoundCornerButton button
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.titleView = titleView;
    }
    public abstract void setProductListModel(@Nullable TitleDialog ProductListModel);
    @NonNull
    public static RoundButtonTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default DataBindingComponent, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RoundButtonTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflated with no parent and attachToRoot false, so the view stays detached until the
        // caller adds it.
        return (RoundButtonTextBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_bravonix_tips, null, false, bindingComponent);
    }

    /**
     * Returns null until a model has been set through the concrete subclass.
     */
    public TitleDialog getProductListModel() {
        return productListModel;
    }
}
