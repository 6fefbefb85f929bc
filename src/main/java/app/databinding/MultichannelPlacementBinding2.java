/*
 * Abstract binding for the multichannel placement layout, holding two TextViews and a ViewPager2
 * supplied by a concrete subclass. It also holds a bindable fragment variable that only subclasses
 * can set through setFragment. The static inflate methods inflate
 * ResourceIds2.multichannel_placement_fragment through ViewDataBinding.inflateInternal and cast
 * the result, so that layout must produce a binding of this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.ids.ResourceIds2;

import com.quavorio.multichannel.MultichannelPlacementFragment;

public abstract class MultichannelPlacementBinding2 extends ViewDataBinding {

    @Bindable
    protected MultichannelPlacementFragment mFragment;
    @NonNull
    public final TextView textLeft;
    @NonNull
    public final TextView textRight;
    @NonNull
    public final ViewPager2 viewPager;

    protected MultichannelPlacementBinding2(@NonNull final Object bindingComponent, @NonNull final View root
        , final int localFieldCount
        , @NonNull final TextView textLeft
        , @NonNull final TextView textRight
        , @NonNull final ViewPager2 viewPager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textLeft = textLeft;
        this.textRight = textRight;
        this.viewPager = viewPager;
    }

    @NonNull
    public static MultichannelPlacementBinding2 inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Uses the process-wide default binding component from DataBindingUtil, which is null
        // unless the app has set one.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MultichannelPlacementBinding2 inflateWithComponent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final Object bindingComponent) {
        return (MultichannelPlacementBinding2)inflateInternal(inflater, ResourceIds2.multichannel_placement_fragment, root, attachToRoot, bindingComponent);
    }


    public abstract void setFragment(@Nullable final MultichannelPlacementFragment Fragment);

    public MultichannelPlacementFragment getFragment() {
        // Returns whatever a subclass last stored; null until a subclass assigns it.
        return mFragment;
    }
}
