/*
 * Holds the views and variables of one Wi-Fi setup screen's data-binding layout. The five final
 * view fields are set once by the constructor, while flow, view model and dialog live in protected
 * fields. Those three are written only by subclass code and read back by the plain getters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.view.component.ComponentButton;

/**
 * Base binding for a Wi-Fi setup step. Its five views are fixed at construction; flow, view model
 * and dialog change through the abstract setters.
 */
public abstract class WifiOobeBinding2 extends ViewDataBinding {
    public final ComponentButton mButton;
    public final ImageView mIcon;
    public final ImageView mBackground;
    public final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    public final TextView mMessage;
    /**
     * These three stay null until a subclass assigns them, so each getter can return null before
     * its setter has run.
     */
    protected WiFiOOBEFlowBase mFlow;
    protected WiFiOOBEViewModel mViewModel;
    protected WiFiOOBEDialog mDialog;

    /**
     * The view arguments are stored exactly as passed, with no null check, and _localFieldCount
     * goes unchanged to ViewDataBinding.
     */
    protected WifiOobeBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        ComponentButton mButton, ImageView mIcon, ImageView mBackground,
        androidx.constraintlayout.widget.ConstraintLayout mRoot, TextView mMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mButton = mButton;
        this.mIcon = mIcon;
        this.mBackground = mBackground;
        this.mRoot = mRoot;
        this.mMessage = mMessage;
    }
    /**
     * The setters hold no body here, so any refresh of bound views when a value changes depends
     * entirely on the subclass.
     */
    public abstract void setFlow(WiFiOOBEFlowBase Flow);
    public abstract void setViewModel(WiFiOOBEViewModel ViewModel);
    public abstract void setDialog(WiFiOOBEDialog Dialog);

    public WiFiOOBEFlowBase getFlow() {
        return mFlow;
    }

    public WiFiOOBEViewModel getViewModel() {
        return mViewModel;
    }

    public WiFiOOBEDialog getDialog() {
        return mDialog;
    }
}
