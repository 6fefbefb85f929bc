/*
 * Connects a calibration confirm dialog to a layout with two buttons, forwarding each button's
 * click to the dialog's cancel or confirm handler. The constructor maps the views and creates two
 * ClickHandler listeners tagged with ids 1 and 2, then calls invalidateAll, whose bit 2 makes
 * executeBindings attach them. setCalibration only stores the dialog and sets bit 1, which
 * executeBindings ignores, because onClick reads mCalibration at click time. Every access to
 * dirtyFlags is synchronized on the binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import app.callback.ClickHandler;

import com.quavorio.calibration.CalibrationConfirmDialog;
import com.galsaza.view.component.ComponentButton;

public class CalibrationBindingImpl extends CalibrationItemBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 marks a new calibration dialog and bit 2 a full invalidation. The constructor's -1 is
     * replaced by 2 in invalidateAll.
     */
    private long dirtyFlags;
    private final View.OnClickListener primaryClickListener;
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener secondaryClickListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // These views are mapped by id, and their slots 3 and 4 are the objArr indexes cast in the
        // constructor.
        sparseIntArray.put(ResourceIds.titleText, 3);
        sViewsWithIds.put(ResourceIds.iconImage, 4);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing is observed and no change ever marks the binding
        // dirty.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // A pass triggered by setCalibration alone carries only bit 1 and changes no view.
        if ((j & 2) != 0) {
            this.primaryButton.setOnClickListener(this.primaryClickListener);
            this.secondaryButton.setOnClickListener(this.secondaryClickListener);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Resets the pending bits to 2 alone, the only bit executeBindings() acts on.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // app.databinding.CalibrationItemBinding
    public void setCalibration(CalibrationConfirmDialog calibrationConfirmDialog) {
        this.mCalibration = calibrationConfirmDialog;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Notifies property listeners and schedules a rebind, although a pass with only bit 1
        // binds nothing.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public final void onClick(int i, View view) {
        // If no dialog is set, or the id is neither 1 nor 2, the click is dropped without effect.
        if (i == 1) {
            CalibrationConfirmDialog calibrationConfirmDialog = mCalibration;
            if (calibrationConfirmDialog != null) {
                calibrationConfirmDialog.onCancelClick();
                return;
            }
            return;
        }
        if (i == 2) {
            CalibrationConfirmDialog calibrationConfirmDialog2 = mCalibration;
            if (calibrationConfirmDialog2 != null) {
                calibrationConfirmDialog2.onConfirmClick();
                return;
            }
            return;
        }
    }

    public CalibrationBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    private CalibrationBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] objArr) {
        // The 0 is the local field count, which matches onFieldChange having nothing to observe.
        // Slot 0 is the root layout.
        super(component, view, 0, (ComponentButton) objArr[2], (ComponentButton) objArr[1], (ImageView) objArr[4], (TextView) objArr[3]);
        this.dirtyFlags = -1L;
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(view);
        // These ids must match the branches in onClick. The id-2 handler goes to primaryButton and
        // the id-1 handler goes to secondaryButton.
        this.primaryClickListener = new ClickHandler(this, 2);
        this.secondaryClickListener = new ClickHandler(this, 1);
        // This must run after both listeners are built, since the bit 2 pass it schedules attaches
        // them.
        invalidateAll();
    }
}
