/*
 * Connects a calibration layout's action button to a cancel handler, so that a click calls
 * onCancelClick on whatever handler setHandler last stored. mapBindings fills a three-slot array:
 * the root layout, the button, and a label. The label is passed to the superclass. Dirty bit 1
 * marks a handler change and bit 2 marks a full rebind. executeBindings acts only on bit 2, which
 * attaches the click listener. A new handler needs no rebind because onClick reads the handler
 * field at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.calibration.CalibrationCancelDialog;
import com.galsaza.view.component.ComponentButton;

public class CalibrationButtonBinding3 extends CalibrationBinding9 implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // The label goes to slot 2 of the bindings array; slots 0 and 1 hold the root layout and
        // the button that the constructor reads.
        VIEWS_WITH_IDS.put(ResourceIds.labelText, 2);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ComponentButton actionButton;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 2. Bit 1
     * means the handler changed; bit 2 means the views need a full bind.
     */
    private long dirtyFlags = -1L;

    public CalibrationButtonBinding3(DataBindingComponent bindingComponent, View root) {
        // 3 is the size of the bindings array, indexes 0 to 2, matching the casts in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private CalibrationButtonBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing here observes LiveData, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0, (TextView) bindings[2]);
        // initialize components
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton = (ComponentButton) bindings[1];
        this.actionButton.setTag(null);
        // set root
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        // Must run after clickListener is assigned, because the bind it requests attaches
        // clickListener to the button.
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
            // Assigns rather than ORs, dropping any pending handler bit; that is harmless since
            // executeBindings only tests bit 2.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg0) {
        // Copying to a local makes the null check and the call use the same reference even if
        // setHandler runs meanwhile.
        CalibrationCancelDialog handler = this.handler;
        if (handler != null) {
            handler.onCancelClick();
        }
    }

    @Override
    public void setHandler(@Nullable CalibrationCancelDialog handler) {
        this.handler = handler;
        synchronized (this) {
            // Bit 1 is never tested in executeBindings, so the rebind requested below only clears
            // it.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // The flags are read and cleared under the lock, so bits set while binding runs are
            // kept for the next pass rather than lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full invalidate sets 0x2, so the listener is attached once after construction and
        // again on any later invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
    }
}
