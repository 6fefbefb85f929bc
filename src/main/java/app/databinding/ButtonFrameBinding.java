/*
 * Declares the binding type for the dialog_ble_oobe layout. It exposes the layout's actionButton
 * and frameLayout and holds two variables, a BleOobeDialog presenter and a BleOobeViewModel
 * settings, whose setters a subclass supplies. Both inflate overloads pass no parent, so the
 * caller attaches the returned root itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.oobe.BleOobeDialog;
import app.oobe.BleOobeViewModel;

public abstract class ButtonFrameBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Written by the subclass's setPresenter and returned unchanged by getPresenter; it is null
     * until set, as is mSettings.
     */
    protected BleOobeDialog mPresenter;

    protected BleOobeViewModel mSettings;

    /**
     * _localFieldCount is the number of observable fields the subclass registers; the two views
     * arrive already found by the subclass.
     */
    protected ButtonFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button actionButton, FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.frameLayout = frameLayout;
    }

    public abstract void setPresenter(@Nullable BleOobeDialog presenter);

    public abstract void setSettings(@Nullable BleOobeViewModel settings);

    @NonNull
    public static ButtonFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ButtonFrameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // A null parent and false for attaching mean the returned root has no layout parent or
        // container-derived layout params.
        return ViewDataBinding.<ButtonFrameBinding>inflateInternal(inflater, R.layout.dialog_ble_oobe, null, false, bindingComponent);
    }


    public BleOobeDialog getPresenter() {
        return mPresenter;
    }

    public BleOobeViewModel getSettings() {
        return mSettings;
    }
}
