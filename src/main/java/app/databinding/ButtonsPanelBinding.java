/*
 * Concrete binding for a panel layout that routes two clicks to a DeviceDialog handler. It
 * observes no data, so onFieldChange always returns false, and the only dirty bits are 1, set when
 * a handler is bound, and 2, set by invalidateAll. executeBindings attaches the two fixed
 * listeners only when bit 2 is present. onClick reads the handler at click time, so binding a
 * handler needs no view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickListener;
import app.ids.ResourceIds;

import com.galsaza.view.component.ComponentButton;

public class ButtonsPanelBinding extends ComponentPanelBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.panelTitleText, 3);
        sViewsWithIds.put(ResourceIds.panelImage, 4);
    }

    @NonNull
    private final View.OnClickListener playListener;
    @NonNull
    private final View.OnClickListener stopListener;
    private long mDirtyFlags;

    public ButtonsPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ButtonsPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 matches the absence of observed fields.
        super(bindingComponent, root, 0, (ComponentButton) bindings[2], (ConstraintLayout) bindings[0], (ImageView) bindings[1], (ImageView) bindings[4], (TextView) bindings[3]);
        this.mDirtyFlags = -1;
        actionButton.setTag(null);
        rootLayout.setTag(null);
        icon1.setTag(null);
        setRootTag(root);
        this.playListener = new ClickListener(this, 1);
        this.stopListener = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full-refresh bit; a later setHandler ORs in bit 1 without clearing it.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                app.device.dialog.DeviceDialog componentPanelHandler = this.handler;
                // With no handler bound, the click is ignored.
                if (componentPanelHandler != null) {
                    componentPanelHandler.close();
                }
                break;
            }
            case 2: {
                app.device.dialog.DeviceDialog componentPanelHandler = this.handler;
                if (componentPanelHandler != null) {
                    componentPanelHandler.connectDevice();
                }
                break;
            }
        }
    }

    @Override
    public void setHandler(@Nullable app.device.dialog.DeviceDialog handler) {
        this.handler = handler;
        synchronized (this) {
            // Bit 1 is not tested in executeBindings; the new handler takes effect through
            // onClick.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 2) != 0) {
            // The action button gets source id 2 and so calls connectDevice; the icon gets id 1
            // and so calls close.
            this.actionButton.setOnClickListener(this.stopListener);
            this.icon1.setOnClickListener(this.playListener);
        }
    }
}
