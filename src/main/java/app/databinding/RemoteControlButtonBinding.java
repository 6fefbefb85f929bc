/*
 * Binds a remote-control button: the mode chooses the image shown, and a click sends the bound
 * command through the bound controller. Bit 1 marks a new mode, 2 a new controller, 4 a new
 * command and 8 a full refresh. Only a new mode or a full refresh changes a view; controller and
 * command are read when a click arrives.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.BindingAdapters;
import com.quavorio.control.controller.EnumRemoteControllerCmd;
import com.quavorio.control.controller.RemoteControllerListener;

public class RemoteControlButtonBinding extends RemoteCommandBinding implements app.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = null;
    private final ConstraintLayout container;
    private final ImageView imageView;
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1;

    public RemoteControlButtonBinding(DataBindingComponent bindingComponent, View root) {
        // Two tagged views: the container at 0 and the image at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds));
    }

    private RemoteControlButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots, so every change comes through the setters.
        super(bindingComponent, root, 0);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        setRootTag(root);
        this.clickListener = new app.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full-refresh bit 8 hits both the listener check and mask 9.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {

        // controller
        RemoteControllerListener controller = this.controller;

        // command
        EnumRemoteControllerCmd command = this.command;

        // controller != null
        boolean controllerJavaLangObjectNull = false;

        // controller != null
        controllerJavaLangObjectNull = (controller) != (null);

        // Controller and command are read at click time. With no controller the click is dropped,
        // and a null command is still sent.
        if (controllerJavaLangObjectNull) {

            // controller.sendCommand(command)

            controller.sendCommand(command);
        }
    }

    @Override
    public void setCommand(EnumRemoteControllerCmd command) {
        this.command = command;
        synchronized (this) {
            // Bit 4 falls in neither 8 nor 9, so a new command changes no view; the same holds for
            // the controller's bit 2.
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setController(RemoteControllerListener controller) {
        this.controller = controller;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setMode(int Mode) {
        this.mode = Mode;
        synchronized (this) {
            // Bit 1 falls in mask 9, so the image is set again from the new mode.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int Mode = this.mode;
        if ((dirtyFlags & 8L) != 0) {
            // The listener is set only on a full refresh.
            this.container.setOnClickListener(clickListener);
        }
        // Mask 9 = 8 | 1. Example: setMode sets 1; 1 & 9 = 1, so setImageResOrClear gets the new
        // int, and 1 & 8 = 0, so the listener stays as it is.
        if ((dirtyFlags & 9L) != 0) {
            BindingAdapters.setImageResOrClear(this.imageView, Mode);
        }
    }

}
