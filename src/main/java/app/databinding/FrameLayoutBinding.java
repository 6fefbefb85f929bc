/*
 * Holds the single FrameLayout of the frameLayout layout and inflates it through the data binding
 * library. inflate supplies the default binding component. inflateWith inflates with no parent and
 * without attaching, so the returned root stays detached until the caller adds it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

public abstract class FrameLayoutBinding extends ViewDataBinding {

    public final FrameLayout container;

    protected FrameLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    public static FrameLayoutBinding inflate(LayoutInflater inflater) {
        return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FrameLayoutBinding inflateWith(LayoutInflater inflater, Object bindingComponent) {
        return inflateInternal(inflater, ResourceIds2.frameLayout, null, false, bindingComponent);
    }
}
