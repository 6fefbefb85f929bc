/*
 * Declares the dialog variable of the portable_confirm layout and two inflate helpers that build
 * the binding from that layout resource without a parent. The concrete setter lives in the
 * subclass, and getDialog returns the stored dialog or null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.portable.PortableConfirmDialog;

/**
 * Base for layout portable_confirm: a close and a confirm button whose clicks go to the dialog
 * variable (onCloseClick, onConfirmClick).
 */
public abstract class PortableConfirmBinding extends ViewDataBinding {

    protected PortableConfirmDialog mDialog;

    protected PortableConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setDialog(PortableConfirmDialog dialog);

    public PortableConfirmDialog getDialog() {
        return mDialog;
    }

    public static PortableConfirmBinding inflate(LayoutInflater inflater) {
        // Delegates with the default component from DataBindingUtil, which is null unless one has
        // been set there.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PortableConfirmBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent and attach set to false, the root is left unattached, and the caller
        // places binding.getRoot() itself.
        return (PortableConfirmBinding) ViewDataBinding.inflateInternal(inflater, app.R.layout.portable_confirm, (ViewGroup) null, false, component);
    }
}
