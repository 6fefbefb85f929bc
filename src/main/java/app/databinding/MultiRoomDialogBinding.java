/*
 * Base binding for a multi-room dialog layout. It keeps five view references, fixed at
 * construction, and the MultiRoomDialog the layout is bound to. A subclass implements setDialog.
 * getDialog reads the protected field, so it returns null until that setter stores a dialog.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quavorio.multiroom.MultiRoomDialog;

public abstract class MultiRoomDialogBinding extends ViewDataBinding {

    protected MultiRoomDialog dialog;

    public final LinearLayout deviceContainer;

    public final TextView titleText;

    public final LinearLayout groupContainer;

    public final ImageView closeIcon;

    public final RecyclerView deviceList;

    /**
     * groupContainer and deviceContainer are both LinearLayouts, so passing them in swapped order
     * compiles. Only the position of each argument decides which field it lands in.
     */
    protected MultiRoomDialogBinding(
            Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout groupContainer, LinearLayout deviceContainer, TextView titleText,
            ImageView closeIcon, RecyclerView deviceList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupContainer = groupContainer;
        this.deviceContainer = deviceContainer;
        this.titleText = titleText;

        this.closeIcon = closeIcon;
        this.deviceList = deviceList;
    }

    public abstract void setDialog(MultiRoomDialog dialog);

    public MultiRoomDialog getDialog() {
        return dialog;
    }
}
