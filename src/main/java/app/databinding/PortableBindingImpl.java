/*
 * Wires a title view and an action button to a DualActionDialog, so clicks reach the dialog's
 * primary or secondary callback. The constructor builds two ClickHandler listeners with ids 2 and
 * 1 and calls invalidateAll; the bit 2 pass that follows attaches them. setPortable stores the
 * dialog, sets bit 1 and requests a rebind. onClick looks up mPortable on each click, so replacing
 * the dialog needs no rebinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import app.callback.ClickHandler;

import com.quavorio.portable.DualActionDialog;
import com.galsaza.view.component.ComponentButton;

/**
 * Routes clicks on titleView and actionButton to the DualActionDialog callbacks. No view content
 * is bound from the dialog.
 */
public class PortableBindingImpl extends PortableItemBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 marks a new dialog and bit 2 a full invalidation. The value starts at -1 and
     * invalidateAll resets it to 2.
     */
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener secondaryClickListener;
    private final View.OnClickListener primaryClickListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Maps the view with this id to objArr slot 3, the last view passed to the base
        // constructor.
        sparseIntArray.put(ResourceIds.titleText, 3);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing is observed and field changes never mark the
        // binding dirty.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Listeners are attached only on the bit 2 pass from invalidateAll(). setPortable's bit 1 is ignored
        // because the handlers read mPortable at click time.
        if ((j & 2) != 0) {
            // titleView gets the id-1 handler, which calls onSecondaryClick. actionButton gets
            // the id-2 handler, which calls onPrimaryClick.
            this.titleView.setOnClickListener(this.primaryClickListener);
            this.actionButton.setOnClickListener(this.secondaryClickListener);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings clears the flags, and
            // again after each setPortable or invalidateAll call.
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the value instead of OR-ing it, so a pending bit 1 is dropped. That loses
            // nothing, since bit 1 drives no view update.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // app.databinding.PortableItemBinding
    public void setPortable(DualActionDialog dualActionDialog) {
        this.mPortable = dualActionDialog;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // The rebind it requests binds nothing; the new dialog only takes effect through onClick
        // on the next click.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public final void onClick(int i, View view) {
        // If no dialog is set, or the id is neither 1 nor 2, the click falls through without
        // action.
        if (i == 1) {
            DualActionDialog dualActionDialog = mPortable;
            if (dualActionDialog != null) {
                dualActionDialog.onSecondaryClick();
                return;
            }
            return;
        }
        if (i == 2) {
            DualActionDialog dualActionDialog2 = mPortable;
            if (dualActionDialog2 != null) {
                dualActionDialog2.onPrimaryClick();
                return;
            }
            return;
        }
    }

    public PortableBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    private PortableBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] objArr) {
        // The local field count is 0. Slot 0 is the root, slots 1 and 2 are the views whose tags
        // are cleared below, and slot 3 is the id-mapped view.
        super(component, view, 0, (TextView) objArr[1], (ComponentButton) objArr[2], (TextView) objArr[3]);
        this.dirtyFlags = -1L;
        this.titleView.setTag(null);
        this.actionButton.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(view);
        this.secondaryClickListener = new ClickHandler(this, 2);
        this.primaryClickListener = new ClickHandler(this, 1);
        // Runs last so that both listener fields are assigned before the bit 2 pass reads them.
        invalidateAll();
    }
}
