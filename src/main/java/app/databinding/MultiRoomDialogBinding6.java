/*
 * Exposes a dialog layout's container, icon and title views and one dialog variable, which a
 * concrete subclass sets through setDialog.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.multiroom.MultiRoomDialog;

public abstract class MultiRoomDialogBinding6 extends ViewDataBinding {
    public final LinearLayout mContainer;
    public final ImageView mIcon;
    public final TextView mTitle;
    protected com.quavorio.multiroom.MultiRoomDialog mDialog;

    /**
     * The views are fixed at construction; the base class receives the local field count.
     */
    protected MultiRoomDialogBinding6(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout mContainer, ImageView mIcon, TextView mTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mContainer = mContainer;
        this.mIcon = mIcon;
        this.mTitle = mTitle;
    }
    public abstract void setDialog(com.quavorio.multiroom.MultiRoomDialog Dialog);

    public com.quavorio.multiroom.MultiRoomDialog getDialog() {
        // Returns the stored dialog, which stays null until a subclass assigns it.
        return mDialog;
    }
}
