/*
 * Abstract binding for the rename-device screen. It holds a confirm button, a name input, a clear
 * icon, the root layout and three text views, plus an activity variable that a subclass's
 * setActivity stores. The static methods inflate the layout detached and return the concrete
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.product.rename.RenameDeviceActivity;
import com.galsaza.view.component.ComponentButton;

import app.R;

public abstract class RenameDeviceBinding extends ViewDataBinding {
    public final ComponentButton confirmButton;
    public final EditText nameInput;
    public final ImageView clearIcon;
    public final ConstraintLayout rootLayout;
    public final TextView titleView;
    public final TextView hintView;
    public final TextView errorView;
    /**
     * The constructor leaves this null, and getActivity returns it unchanged.
     */
    protected RenameDeviceActivity activity;

    protected RenameDeviceBinding(Object localFieldObjects, View root,
                                  int localFieldCount, ComponentButton confirmButton,
                                  EditText nameInput, ImageView clearIcon, ConstraintLayout rootLayout,
                                  TextView titleView, TextView hintView, TextView errorView) {
        super( localFieldObjects, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.nameInput = nameInput;
        this.clearIcon = clearIcon;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.hintView = hintView;
        this.errorView = errorView;
    }

    public static RenameDeviceBinding inflate(LayoutInflater inflater) {
        // This overload uses the process-wide default binding component, which is null unless the
        // app has set one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /** @deprecated */
    @Deprecated
    public static RenameDeviceBinding inflate(LayoutInflater inflater, Object localFieldObjects){
        // The root is inflated with no parent and no attach, so the caller must add it to a window
        // or parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_rename_device, null, false, localFieldObjects);
    }

    public abstract void setActivity(RenameDeviceActivity activity);

    public RenameDeviceActivity getActivity() {
        return activity;
    }
}
