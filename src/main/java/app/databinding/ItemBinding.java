/*
 * Abstract binding base for a layout with an icon image view and a text label. It keeps both views
 * in final public fields and offers static inflate methods that create the concrete binding for
 * the icon-and-text item layout.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

public abstract class ItemBinding extends ViewDataBinding {

    // views
    public final android.widget.ImageView iconView;
    public final android.widget.TextView labelView;

    protected ItemBinding(Object bindingComponent, View root, int localFieldCount
                         , android.widget.ImageView iconView
                         , android.widget.TextView labelView ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.labelView = labelView;
    }


    /**
     * Uses the library's default binding component, so callers do not need to supply one.
     */
    public static ItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast is needed because inflateInternal returns the general binding type.
        return (ItemBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.iconTextItemLayout, root, attachToRoot, bindingComponent);
    }

}
