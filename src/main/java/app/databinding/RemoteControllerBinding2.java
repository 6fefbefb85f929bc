package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;

import com.quavorio.control.controller.RemoteControllerActivity;

/**
 * Abstract binding for RemoteControllerActivity. It has four final views and one variable.
 */
public abstract class RemoteControllerBinding2 extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    /**
     * Null until setActivity is called.
     */
    @Bindable
    protected RemoteControllerActivity mActivity;

    /**
     * Positional views in this order: image, layout, recycler view and title.
     */
    protected RemoteControllerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imageView, ConstraintLayout layout, RecyclerView recyclerView,
            TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.layout = layout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    @NonNull
    public static RemoteControllerBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component, which may be absent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RemoteControllerBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflated with no parent and not attached. The caller adds the root to a container, and
        // the XML layout params of the root are not applied by a parent.
        return (RemoteControllerBinding2) ViewDataBinding.inflateInternal(inflater, ResourceIds2.remoteControllerLayout, null, false, component);
    }

    /**
     * Accepts null, and the subclass handles the rebinding.
     */
    public abstract void setActivity(@Nullable RemoteControllerActivity Activity);

    public RemoteControllerActivity getActivity() {
        return mActivity;
    }
}
