/*
 * Declares the abstract binding for the radio double-mini layout, which exposes one mini button
 * and an ActionDialog variable that the concrete subclass's setRadioItem fills in. The inflate
 * methods build the layout with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.radio.ActionDialog;
import com.quavorio.widget.ComponentButtonDoubleMini;

public abstract class DoubleMiniBinding extends ViewDataBinding {

    // views
    public final ComponentButtonDoubleMini mMini;
    // variables
    protected ActionDialog mRadioItem;

    protected DoubleMiniBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ComponentButtonDoubleMini Mini
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mMini = Mini;
    }
    public abstract void setRadioItem(ActionDialog RadioItem);

    public static DoubleMiniBinding inflate(LayoutInflater inflater) {
        // Delegates with the default component registered on DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DoubleMiniBinding inflate(LayoutInflater inflater, Object component) {
        // With a null root and attachToRoot false, the returned root view has no parent and its
        // XML layout parameters are not resolved against one.
        return (DoubleMiniBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.layout_radio_double_mini, null, false, component);
    }

}
