/*
 * Declares a layout binding with one bindable GoogleCastView variable, which subclasses set
 * through setItem. The streaming layout is inflated through the data-binding runtime without a
 * parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.streaming.google.GoogleCastView;
import app.ids.ResourceIds2;

public abstract class LayoutBindingBase extends ViewDataBinding {

    // variables
    @Bindable
    protected GoogleCastView primaryView;


    protected LayoutBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setItem(@Nullable GoogleCastView item);
    public static LayoutBindingBase inflate(LayoutInflater inflater) {

        return inflateWithComponent(inflater , DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutBindingBase inflateWithComponent(LayoutInflater inflater, Object component) {
        // Uses a null parent and attachToParent set to false, so the caller adds the returned root
        // to a container itself. The cast requires the layout to resolve to a subclass of this
        // type.
        return (LayoutBindingBase)ViewDataBinding.inflateInternal(inflater, ResourceIds2.googleStreamingLayout, (ViewGroup)null, false, component);
    }

}
