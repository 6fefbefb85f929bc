/*
 * Abstract data binding base that stores two ConstraintLayout panels, a RadioInfo.Station variable
 * for subclasses, and a public View named root. That root is a separate constructor argument from
 * the _root handed to ViewDataBinding and may be a different view.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.command.calvolin.gatt.radio.RadioInfo;

public abstract class PortableRadioBindingBase extends ViewDataBinding {

    public final ConstraintLayout leftPanel;

    public final ConstraintLayout rightPanel;

    protected RadioInfo.Station station;

    protected PortableRadioBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , View root, ConstraintLayout leftPanel
        , ConstraintLayout rightPanel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }

    public final View root;
}
