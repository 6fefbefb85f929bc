/*
 * Exposes an image view, a ComponentButtonDoubleMini button, a container layout and a label. It
 * also declares three bindable values: a BleOobeDialog, a BleOobeViewModel presenter and a
 * BaseAuthFlow. Subclasses implement the setters that fill the protected fields, and the getters
 * return those fields directly, so each reads null until assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.oobe.BleOobeDialog;
import app.oobe.BleOobeViewModel;

import com.quavorio.oobe.ble.flow.BaseAuthFlow;
import com.quavorio.widget.ComponentButtonDoubleMini;

public abstract class OobeBleFlowBinding3 extends ViewDataBinding
{

    public final ImageView imageView;
    public final ComponentButtonDoubleMini button;
    public final ConstraintLayout container;
    public final TextView label;

    // Bindable Fields
    protected BleOobeDialog mInfo;
    protected BleOobeViewModel mPresenter;
    protected BaseAuthFlow mFlow;

    /**
     * Every view parameter has a distinct type, so a misplaced argument fails to compile. The base
     * class receives the component, root and observed-field count before the fields are set.
     */
    protected OobeBleFlowBinding3(Object bindingComponent, View root, int localFieldCount
        , ImageView imageView
        , ComponentButtonDoubleMini button
        , ConstraintLayout container
        , TextView label
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.button = button;
        this.container = container;
        this.label = label;
    }

    // Bind Field Setters
    public abstract void setInfo(BleOobeDialog Info);
    public abstract void setPresenter(BleOobeViewModel Presenter);
    public abstract void setFlow(BaseAuthFlow Flow);

    /**
     * Only the presenter and the flow have getters, and mInfo is reachable only through its
     * protected field.
     */
    public BleOobeViewModel getPresenter() {
        return mPresenter;
    }

    public BaseAuthFlow getFlow() {
        return mFlow;
    }
}
