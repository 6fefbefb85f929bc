/*
 * Abstract base for the bindings of one moment layout. It holds the five views that a concrete
 * binding passes to its constructor, the three bound variables and their getters, and inflates the
 * layout through the data-binding runtime. The setters are left for subclasses to implement.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

public abstract class MomentBinding3 extends ViewDataBinding {
    protected MomentBinding3(Object bindingComponent, View root, int localFieldCount
        , androidx.constraintlayout.widget.Barrier barrier
        , android.widget.ImageView imageView
        , android.widget.LinearLayout contentLayout
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        ) {
        // localFieldCount goes straight to ViewDataBinding, which sizes its table of observed
        // fields from it. The views are stored exactly as given.
        super(bindingComponent, root, localFieldCount);
        this.barrier = barrier;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
    // Inflate helper
    @NonNull
    public static MomentBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component from DataBindingUtil, which is null unless one has
        // been set there.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MomentBinding3 inflateWithComponent(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root,
                                                        boolean attachToRoot,
                                                        @Nullable Object bindingComponent) {
        // inflateInternal inflates moment_bin and returns the binding the runtime builds for it.
        // The cast holds only if that binding extends this class.
        return (MomentBinding3)
            ViewDataBinding.inflateInternal(inflater, ResourceIds2.moment_bin, root, attachToRoot, bindingComponent);
    }


    // fields
    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrier;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;

    // variables
    @Nullable
    protected com.quavorio.moment.MomentViewModel viewModel;


    /**
     * The variables are protected so that subclass setters can assign them. They stay null until
     * set.
     */
    @Nullable
    protected com.quavorio.moment.MomentActivity mActivity;

    @Nullable
    protected com.quavorio.moment.EnumMoment mMoment;

    // setters
    public abstract void setViewModel(@Nullable com.quavorio.moment.MomentViewModel ViewModel);
    public abstract void setActivity(@Nullable com.quavorio.moment.MomentActivity activity);
    public abstract void setMoment(@Nullable com.quavorio.moment.EnumMoment Moment);

    /**
     * Returns the stored field as it is, without a copy and without triggering any rebind.
     */
    public com.quavorio.moment.MomentViewModel getViewModel() {
        return viewModel;
    }

    public com.quavorio.moment.MomentActivity getActivity() {
        return mActivity;
    }

    public com.quavorio.moment.EnumMoment getMoment() {
        return mMoment;
    }
}
