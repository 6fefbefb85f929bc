/*
 * Declares the data-binding base for the layoutOneOta layout: it exposes the layout's views as
 * fields and holds the activity and view model that binding expressions read. setActivity and
 * setViewModel are abstract, so a concrete binding class must supply the code that stores them and
 * triggers rebinding. getActivity and getViewModel only return the protected fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;

public abstract class OneOtaBinding5 extends ViewDataBinding {

    @NonNull public final ImageView leftIcon;
    @NonNull public final ImageView rightIcon;
    @NonNull public final FrameLayout frame;
    @NonNull public final ConstraintLayout panel;
    @NonNull public final OneOtaBinding8 header;
    @NonNull public final ConstraintLayout footer;

    protected OneOtaActivity activity;
    protected OneOtaViewModel viewModel;

    protected OneOtaBinding5(Object _bindingComponent, View _root, int _localFieldCount, ImageView leftIcon, ImageView rightIcon, FrameLayout frame, ConstraintLayout panel, OneOtaBinding8 header, ConstraintLayout footer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.frame = frame;
        this.panel = panel;
        this.header = header;
        this.footer = footer;
    }

    public abstract void setActivity(@Nullable OneOtaActivity activity);

    public abstract void setViewModel(@Nullable OneOtaViewModel viewModel);

    @NonNull
    public static OneOtaBinding5 inflate(@NonNull LayoutInflater inflater) {
        // Passes the default binding component that DataBindingUtil holds for the app, which may
        // be null if none was set.
        return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OneOtaBinding5 inflateWith(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // hierarchy. The cast depends on the layout producing a concrete subclass of this type.
        return (OneOtaBinding5) ViewDataBinding.inflateInternal(inflater, ResourceIds2.layoutOneOta, null, false, component);
    }

    public OneOtaActivity getActivity() {
        return activity;
    }

    public OneOtaViewModel getViewModel() {
        return viewModel;
    }
}
