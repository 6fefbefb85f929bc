/*
 * Concrete binding for a button bar that forwards clicks to a ConfirmDialog. The constructor maps
 * the layout's five views, then wraps each of three ClickHandler instances around this binding
 * with a distinct type code. It calls invalidateAll so the first executeBindings pass attaches
 * those listeners. onClick then routes each type code to the current item and does nothing while
 * no item is set. Dirty flags are read and cleared under the object's lock, so setItem and
 * invalidateAll can run on other threads while a rebind reads them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.galsaza.view.component.ComponentButton;
import dialog.ConfirmDialog;

public class ButtonBarBinding2 extends BaseButtonBarBinding implements ClickHandler.Listener {
    /**
     * The layout has no included layouts, so null is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;
    /**
     * Maps the IDs of views that carry no binding tag to their slot in the bindings array; the
     * static block fills it.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener playClickListener;
    private final View.OnClickListener stopClickListener;
    private final View.OnClickListener nextClickListener;
    // Bit 0: item changed; bit 1: click listeners still need binding.
    private long dirtyFlags = -1L;

    public ButtonBarBinding2(DataBindingComponent bindingComponent, View root) {
        // Five is the size of the bindings array. Slots 0 to 3 are filled from tagged views, and
        // slot 4 is filled through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludedViews, sViewsWithIds));
    }

    private ButtonBarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ComponentButton) bindings[2], (ComponentButton) bindings[3], (ImageView) bindings[1], (TextView) bindings[4]);
        // Once mapBindings has read them, the binding tags on each mapped view are reset to null.
        cancelButton.setTag(null);
        confirmButton.setTag(null);
        closeImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The int given to each ClickHandler is the type code passed back into onClick, so these
        // numbers must match the branches there.
        this.playClickListener = new ClickHandler(this, 2);
        this.stopClickListener = new ClickHandler(this, 3);
        this.nextClickListener = new ClickHandler(this, 1);
        // Leaves bit 1 set, so the first rebind attaches the click listeners.
        invalidateAll();
    }

    @Override 
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override 
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 outright rather than OR-ing it in, so after this call only the listener
            // bit is pending.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never requests a rebind.
        return false;
    }

    @Override
    public final void onClick(int type, View view) {
        // Type 3 reaches onConfirmClick, while types 1 and 2 both reach onCancelClick. Each branch
        // copies mItem into a local so the null check and the call see the same reference.
        if (type == 1) {
            ConfirmDialog confirmDialog = this.mItem;
            if (confirmDialog != null) {
                confirmDialog.onCancelClick();
            }
        } else if (type == 2) {
            ConfirmDialog confirmDialog2 = this.mItem;
            if (confirmDialog2 != null) {
                confirmDialog2.onCancelClick();
            }
        } else if (type == 3) {
            ConfirmDialog confirmDialog3 = this.mItem;
            if (confirmDialog3 != null) {
                confirmDialog3.onConfirmClick();
            }
        }
    }

    @Override
    public void setItem(ConfirmDialog item) {
        // The field is written before the flag is set, so a rebind triggered afterward sees the
        // new item.
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Notifies property listeners registered on this binding before the rebind is requested.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, then used outside it. A flag set while
        // views are being updated therefore schedules another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Listeners are attached only when bit 1 is set, which invalidateAll does. An item change
        // alone sets bit 0 and leaves the listeners as they are, since they read mItem when
        // clicked.
        if ((dirtyFlags & 2) != 0) {
            this.cancelButton.setOnClickListener(this.playClickListener);
            this.confirmButton.setOnClickListener(this.stopClickListener);
            this.closeImage.setOnClickListener(this.nextClickListener);
        }
    }

    static {
        // The title view has no binding tag, so it is found by ID and stored at slot 4, which the
        // constructor casts to TextView.
        sViewsWithIds.put(ResourceIds.confirmDialogTitle, 4);
    }
}
