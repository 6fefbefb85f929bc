/*
 * Abstract data-binding base for the multiroom dialog layout. It exposes closeButton, titleView
 * and iconView, and declares setters for the dialog and its MultiroomModel. A concrete subclass
 * implements them by filling mDialog and mViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.multiroom.MultiRoomDialog;
import com.quavorio.multiroom.MultiroomModel;

public abstract class MultiRoomDialogBinding8 extends ViewDataBinding {
    public final ImageView closeButton;
    public final ImageView iconView;
    protected MultiRoomDialog mDialog;
    protected MultiroomModel mViewModel;
    public final TextView titleView;

    protected MultiRoomDialogBinding8(Object bindingComponent, View root, int localFieldCount, ImageView closeButton, TextView titleView, ImageView iconView) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.titleView = titleView;
        this.iconView = iconView;
    }

    public abstract void setDialog(MultiRoomDialog multiRoomDialog);

    public abstract void setViewModel(MultiroomModel multiroomModel);

    /**
     * Returns whatever a subclass setter stored, and null before that.
     */
    public MultiRoomDialog getDialog() {
        return mDialog;
    }

    public MultiroomModel getViewModel() {
        return mViewModel;
    }
}
