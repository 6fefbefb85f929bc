/*
 * Wraps a view that is already inflated, whose layout holds one TextView, instead of inflating it
 * here. bind uses the default binding component. bindWith casts the result of ViewDataBinding.bind
 * for the singleText layout id to this type.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

public abstract class SingleTextBinding extends ViewDataBinding {

    public final TextView textView;

    protected SingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    public static SingleTextBinding bind(View root) {
        return bindWith(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SingleTextBinding bindWith(View root, Object bindingComponent) {
        // The cast assumes the binding found for the singleText layout is a SingleTextBinding.
        return (SingleTextBinding) bind(bindingComponent, root, ResourceIds2.singleText);
    }
}
