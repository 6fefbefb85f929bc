/*
 * Declares the dialog variable of the portable_notice layout and inflate helpers that build the
 * binding without attaching it to a parent. getDialog returns the last dialog the subclass setter
 * stored, or null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.portable.PortableNoticeDialog;

/**
 * Base for layout portable_notice: one close button whose click goes to the dialog variable
 * (onCloseClick).
 */
public abstract class PortableNoticeBinding extends ViewDataBinding {

    protected PortableNoticeDialog mDialog;

    protected PortableNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setDialog(PortableNoticeDialog dialog);

    public PortableNoticeDialog getDialog() {
        return mDialog;
    }

    public static PortableNoticeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PortableNoticeBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent and attach set to false, the new root stays unattached, and the
        // caller adds binding.getRoot() where it is needed.
        return (PortableNoticeBinding) ViewDataBinding.inflateInternal(inflater, app.R.layout.portable_notice, (ViewGroup) null, false, component);
    }
}
