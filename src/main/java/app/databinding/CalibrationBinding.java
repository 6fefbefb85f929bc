/*
 * Binds a two-button layout to an ActionDialog. The constructor maps the views, creates one click
 * handler per button and marks everything dirty, so the first executeBindings pass installs the
 * listeners. Each click reaches onClick, which reads mCalibration at that moment and calls the
 * dialog's cancel or confirm method. Replacing the dialog through setDialog therefore takes effect
 * on the next click without any rebinding. Dirty bits are set, read and cleared under the object
 * lock, so a bit set while a pass runs stays for the following pass.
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

import com.quavorio.calibration.ActionDialog;
import com.galsaza.view.component.ComponentButton;

public class CalibrationBinding extends TwoButtonBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no binding tag are located by id, and textView lands in slot 3 of the bindings
     * array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.textView, 3);
    }
    // 0x1: calibration changed, 0x2: everything invalidated
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;

    public CalibrationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the root's views into an array of four slots, which the private constructor then
        // reads by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CalibrationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observable local fields, so nothing is registered for change callbacks and
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (ComponentButton) bindings[2]
            , (ComponentButton) bindings[1]
            , (TextView) bindings[3]
        );
        // Clears the layout tags that located these views during mapping. The text view in slot 3
        // was found by id and carries no such tag.
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new ClickHandler(this, 1);
        // executeBindings puts handler 2 on the positive button and handler 1 on the negative
        // button, and onClick switches on these ids.
        secondClickListener = new ClickHandler(this, 2);
        // Replaces the all-ones start value with 0x2 and requests a pass, so the listeners get
        // installed.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x2 bit installs the listeners. The 0x1 bit from setDialog needs
                // no work, because clicks read mCalibration when they happen.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any dirty bit counts here, including 0x1 from setDialog, even though the pass only
            // clears that bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // Source ids other than 1 and 2 fall through the switch and do nothing.
        switch(sourceId) {
            case 1: {
                // calibration != null
                boolean calibrationJavaLangObjectNull = false;
                // calibration
                ActionDialog calibration = mCalibration;
                // calibration != null
                calibrationJavaLangObjectNull = (calibration) != (null);
                // When no dialog is set, the click is dropped instead of throwing.
                if (calibrationJavaLangObjectNull) {
                    calibration.onCancelClicked();
                }
                break;
            }
            case 2: {
                // calibration != null
                boolean calibrationJavaLangObjectNull = false;
                // calibration
                ActionDialog calibration = mCalibration;
                // calibration != null
                calibrationJavaLangObjectNull = (calibration) != (null);
                if (calibrationJavaLangObjectNull) {
                    calibration.onConfirmClicked();
                }
                break;
            }
        }
    }
    @Override
    public void setDialog(@Nullable ActionDialog Calibration) {
        this.mCalibration = Calibration;
        synchronized(this) {
        mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the property and schedules a pass. That pass does no view work for
        // bit 0x1.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Takes the snapshot and clears the flags in one locked step, so a bit set by another
            // thread after this point waits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // batch bindings execution
        if ((dirtyFlags & 0x2L) != 0L) {
            // For example, after setDialog alone the snapshot is 0x1, and 0x1 & 0x2 is 0, so the
            // listeners are left as they are.
            positiveButton.setOnClickListener(secondClickListener);
            negativeButton.setOnClickListener(firstClickListener);
        }
    }
}
