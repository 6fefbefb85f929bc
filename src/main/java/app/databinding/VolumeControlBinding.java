/*
 * Binds a two-button volume control to a remote controller listener. One icon sends volume up and
 * the other volume down on click, and both share the controller's touch listener. The only
 * variable is the controller; setting it marks bit 0x1 and requests a rebind, while bit 0x2 is the
 * full refresh that attaches the click listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.ClickListener;

import com.quavorio.BindingAdapters;
import com.quavorio.control.controller.EnumRemoteControllerCmd;
import com.quavorio.control.controller.RemoteControllerListener;

public class VolumeControlBinding extends ControllerItemBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = null;

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View.OnClickListener volumeUpListener;
    @NonNull
    private final View.OnClickListener volumeDownListener;
    // runtime
    private long dirtyFlags = -1L;

    public VolumeControlBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots from tagged views: 0 the root, and 1 and 2 the two icons passed to the base
        // class.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    private VolumeControlBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so no LiveData or observable changes reach onFieldChange.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
        );
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Source ids 1 and 2 distinguish the two buttons in the shared onClick, 1 for volume up
        // and 2 for volume down.
        volumeUpListener = new ClickListener(this, 1);
        volumeDownListener = new ClickListener(this, 2);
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setController(@Nullable RemoteControllerListener Controller) {
        this.controller = Controller;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // The controller is read at click time, so changing it needs no listener swap; with no
        // controller neither click sends anything.
        switch (sourceId) {
            case 1:
                RemoteControllerListener controllerVolumeUp = controller;
                if (controllerVolumeUp != null) {
                    controllerVolumeUp.sendCommand(EnumRemoteControllerCmd.VOLUME_UP);
                }
                break;
            case 2:
                RemoteControllerListener controllerVolumeDown = controller;
                if (controllerVolumeDown != null) {
                    controllerVolumeDown.sendCommand(EnumRemoteControllerCmd.VOLUME_DOWN);
                }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RemoteControllerListener controller = this.controller;
        View.OnTouchListener touchListener = null;
        // Mask 3 means a new controller or a full refresh. With no controller the touch listener
        // stays null and that null is passed to the adapter for both icons.
        if ((dirtyFlags & 3) != 0) {
            if (controller != null) {
                // read controller.touchListener
                touchListener = controller.getTouchListener();
            }
        }
        // Left icon sends volume down and right icon sends volume up, the inverse of the source-id
        // numbering.
        if ((dirtyFlags & 2) != 0) {
            this.leftIcon.setOnClickListener(volumeDownListener);
            this.rightIcon.setOnClickListener(volumeUpListener);
        }
        if ((dirtyFlags & 3) != 0) {
            BindingAdapters.setTouchListenerIfPresent(this.leftIcon, touchListener);
            BindingAdapters.setTouchListenerIfPresent(this.rightIcon, touchListener);
        }
    }
}
