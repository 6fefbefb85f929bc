/*
 * Concrete binding that maps six views from the inflated layout and passes five of them to its
 * superclass. It routes the action button's click through a ClickHandler back to its own onClick.
 * mDirtyFlags records pending work: it starts at -1, invalidateAll resets it, and executeBindings
 * reads and clears it under the lock. The only work executeBindings does is attach the listener.
 * setItem stores the dialog and requests a rebind, and the stored dialog is read only when a click
 * arrives.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.va.AlexaSetupDialog;

/**
 * Wires the dialog's action button to AlexaSetupDialog.closeDialog through a ClickHandler.
 */
public class ItemActionBinding extends SourceSelectBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps resource ids to slots in the objects array that mapBindings fills. Slots 0 and 1 (root
     * and button) are absent, so mapBindings fills them from the views' binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.dialogTitle, 2);
        sViewsWithIds.put(ResourceIds.dialogIcon, 3);
        sViewsWithIds.put(ResourceIds.dialogMessage, 4);
        sViewsWithIds.put(ResourceIds.dialogDescription, 5);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final View.OnClickListener clickListener;
    private long mDirtyFlags = -1L;

    public ItemActionBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 6 is the size of the objects array, slots 0 to 5.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, includedLayouts, sViewsWithIds));
    }

    private ItemActionBinding(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // The 0 is the number of observable local fields, which is why onFieldChange has no cases.
        // The slot order differs from the map order: slot 1 is the button, and slot 2, the title,
        // is passed last.
        super(dataBindingComponent, view, 0
                , (com.galsaza.view.component.ComponentButton) objects[1]
                , (android.widget.ImageView) objects[3]
                , (android.widget.TextView) objects[4]
                , (android.widget.TextView) objects[5]
                , (android.widget.TextView) objects[2]
        );
        // Clears the binding tags that mapBindings used. setRootTag then stores this binding on
        // the root so it can be found from the view.
        this.actionButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // listeners
        clickListener = new ClickHandler(this, 1);
        // Runs after the listener is created so that the first executeBindings has a listener to
        // attach. It replaces the initial -1 with 0x2.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero flag counts, including bit 0x1 from setItem, even though no view changes for
        // it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x2 attaches the click listener. Bit 0x1 from setItem is never tested, so
            // changing the dialog does not re-run the listener setup.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public final void onClick(int callbackId, android.view.View view) {
        // The dialog is read at click time, so a later setItem takes effect without a rebind.
        // With a null dialog the click does nothing.
        AlexaSetupDialog dialog = this.item;
        if (dialog != null) {
            dialog.closeDialog();
        }
    }

    @Override
    public void setItem(@Nullable AlexaSetupDialog item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners with id 12, then schedules a rebind. That pass only
        // clears bit 0x1.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step, so a bit that another thread sets
        // during binding survives for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.actionButton.setOnClickListener(clickListener);
        }
    }
}
