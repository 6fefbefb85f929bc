/*
 * Binds a two-button remote-control layout to a RemoteControllerListener: tapping imageA sends the
 * BT command and tapping imageB sends HDMI. No view shows controller data, so executeBindings only
 * attaches the two click listeners on a full rebind. onClick reads the controller at tap time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.control.controller.EnumRemoteControllerCmd;
import com.quavorio.control.controller.RemoteControllerListener;

import app.callback.ClickHandler;

public class RemoteControlBindingImpl extends ControllerBinding3 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_ITEMS = null;
    // views
    @NonNull
    private final ConstraintLayout layoutRoot;
    // listeners
    private final View.OnClickListener btClickListener;
    private final View.OnClickListener hdmiClickListener;
    // binding flags
    private long dirtyFlags = -1L;

    public RemoteControlBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_ITEMS));
    }

    private RemoteControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots are registered, so onFieldChange has nothing to handle. The three
        // mapBindings slots hold the root at 0 and the two images at 1 and 2.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
        );
        this.imageA.setTag(null);
        this.imageB.setTag(null);
        this.layoutRoot = (ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // listeners
        btClickListener = new ClickHandler(this, 1);
        hdmiClickListener = new ClickHandler(this, 2);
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
            // 0x2 means a full rebind and 0x1 a new controller. invalidateAll keeps only 0x2.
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
        // Bit 0x1 matches no mask in executeBindings, so a new controller changes no view; it is
        // used at the next tap.
        this.controller = Controller;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1:
            {
                // controller
                final RemoteControllerListener controller = this.controller;
                // controller != null
                boolean controllerJavaLangObjectNull = false;


                controllerJavaLangObjectNull = (controller) != (null);
                // A tap before a controller is set does nothing, and no command is kept for later.
                if (controllerJavaLangObjectNull) {




                    controller.sendCommand(EnumRemoteControllerCmd.BT);
                }
                break;
            }
            case 2:
            {
                // controller
                final RemoteControllerListener controller = this.controller;
                // controller != null
                boolean controllerJavaLangObjectNull = false;


                controllerJavaLangObjectNull = (controller) != (null);
                if (controllerJavaLangObjectNull) {




                    controller.sendCommand(EnumRemoteControllerCmd.HDMI);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Listeners are set on a full rebind, first from the constructor's invalidateAll. Each one
        // looks up the controller itself, so they need not change when the controller does.
        if ((dirtyFlags & 0x2L) != 0) {



            this.imageA.setOnClickListener(this.btClickListener);
            this.imageB.setOnClickListener(this.hdmiClickListener);
        }
    }
}
