/*
 * Abstract data-binding base for a layout holding one ComponentButtonDoubleMini, bound to a
 * RadioActionDialog through the abstract setController. The inflate methods create the layout
 * without a parent through the data binding library and cast it to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.portable.radio.RadioActionDialog;
import com.quavorio.widget.ComponentButtonDoubleMini;

public abstract class PortableRadioBinding3 extends ViewDataBinding {
    public final ComponentButtonDoubleMini miniButton;

    /**
     * No getter is declared, so the field is reachable only from subclasses and the package.
     */
    protected RadioActionDialog radioController;

    protected PortableRadioBinding3(Object _bindingComponent, View _root, int _localFieldCount,
            ComponentButtonDoubleMini miniButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.miniButton = miniButton;
    }

    public static PortableRadioBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PortableRadioBinding3 inflate(LayoutInflater inflater,
            Object component) {
        return (PortableRadioBinding3) ViewDataBinding.inflateInternal(inflater, ResourceIds2.portableRadio, null, false, component);
    }

    public abstract void setController(RadioActionDialog controller);
}
