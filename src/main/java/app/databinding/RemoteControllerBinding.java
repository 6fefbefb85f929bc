/*
 * Binds the remote controller layout to a RemoteControllerListener. On a full invalidate, two
 * ClickHandler listeners with ids 1 and 2 are attached to the two icons. onClick sends the TV
 * command for id 1 and the BT command for id 2 to the controller held at click time. setController
 * only raises bit 0x1, which changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.control.controller.EnumRemoteControllerCmd;
import com.quavorio.control.controller.RemoteControllerListener;

public class RemoteControllerBinding extends ControllerBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null map: the root and both icons are found by their binding tags, in slots 0 to 2.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener tvClickListener;
    private final View.OnClickListener btClickListener;
    // Stateful
    private long dirtyFlags = -1L;

    public RemoteControllerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RemoteControllerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
        );
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.tvClickListener = new ClickHandler(this, 1);
        this.btClickListener = new ClickHandler(this, 2);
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
            // Replaces all bits, including the all-ones start value, with the full-invalidate bit
            // 0x2.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setController(RemoteControllerListener controller) {
        this.controller = controller;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                RemoteControllerListener vm = this.controller;
                // Without a controller the click is dropped.
                if (vm != null) {
                    vm.sendCommand(EnumRemoteControllerCmd.TV);
                }
                break;
            }
            case 2: {
                RemoteControllerListener vm = this.controller;
                if (vm != null) {
                    vm.sendCommand(EnumRemoteControllerCmd.BT);
                }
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
        if ((dirtyFlags & 0x2L) != 0) {
            // The left icon sends BT and the right icon sends TV.
            this.leftIcon.setOnClickListener(this.btClickListener);
            this.rightIcon.setOnClickListener(this.tvClickListener);
        }
    }
}
