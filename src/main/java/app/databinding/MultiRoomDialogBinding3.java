/*
 * Ties a MultiRoomDialog object to its layout, which exposes no view fields. A subclass stores the
 * dialog through setDialog, and getDialog reads it back, returning null before then.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.multiroom.MultiRoomDialog;

public abstract class MultiRoomDialogBinding3 extends ViewDataBinding {
    protected MultiRoomDialog dialog;

    public abstract void setDialog(MultiRoomDialog multiRoomDialog);

    protected MultiRoomDialogBinding3(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static MultiRoomDialogBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MultiRoomDialogBinding3 inflate(LayoutInflater inflater, Object component) {
        // Passes a null parent and false for attach, so the inflated root is returned detached and
        // the caller must add it to a window or container.
        return (MultiRoomDialogBinding3) ViewDataBinding.inflateInternal(inflater, ResourceIds2.multiRoomDialog, null, false, component);
    }

    public MultiRoomDialog getDialog() {
        return dialog;
    }
}
