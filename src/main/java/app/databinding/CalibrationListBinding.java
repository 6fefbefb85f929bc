/*
 * Binds a dialog model, stored in Calibration, to a button and a RecyclerView. setCalibration
 * marks the model dirty. executeBindings then reads issues, spacing and the adapter LiveData from
 * it and pushes them through BindingAdapters, and a button click is forwarded to the model's close
 * handler. The adapter LiveData is observed in slot 0, so a new adapter value reruns
 * executeBindings with only the adapter step.
 */
package app.databinding;

import android.view.View;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.quavorio.BindingAdapters;
import com.quavorio.calibration.AbnormalIssueDialog;
import com.quavorio.calibration.EnumAbnormalIssue;
import com.galsaza.view.component.ComponentButton;

import java.util.List;

import app.callback.ClickListener;

/**
 * Binding with one observed slot (slot 0), which holds the issue adapter source taken from
 * Calibration.
 */
public class CalibrationListBinding extends CalibrationBinding4 implements ClickListener.ClickHandler {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final ConstraintLayout mRoot;
    private final View.OnClickListener mCallback;
    /**
     * Dirty bits: 1 means the observed slot-0 source changed, 2 means Calibration was replaced,
     * and 4 means a full invalidate.
     */
    private long mDirtyFlags = -1L;

    public CalibrationListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: 0 the root, 1 the RecyclerView and 2 the button. With no id map,
        // all of them are found by binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CalibrationListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field is declared, and it is slot 0 for the adapter LiveData.
        super(bindingComponent, root, 1, (ComponentButton) bindings[2], (RecyclerView) bindings[1]);

        this.button.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }

        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are overwritten rather than OR-ed. This is harmless because bit 4 makes
            // every step in executeBindings run: 4 & 7, 4 & 6 and 4 & 4 are all nonzero.
            this.mDirtyFlags = 4L;
        }

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        float spacing = 0.0F;
        List<EnumAbnormalIssue> issueList = null;
        AbnormalIssueDialog.AbnormalIssueAdapter issueAdapter = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Copying and clearing under the lock means a LiveData change during this pass sets
            // new bits for the next pass.
            this.mDirtyFlags = 0L;
        }

        AbnormalIssueDialog issueModel = this.Calibration;
        // Example: a slot-0 change alone gives dirtyFlags 1, so maskedFlags is 1 and the adapter
        // is re-read and applied. Because 1 & 6 is 0, issues and spacing are neither re-read nor
        // applied.
        long maskedFlags = dirtyFlags & 7L;
        if (maskedFlags != 0L) {
            // Issues and spacing are re-read only on a Calibration change or a full rebind. With a
            // null Calibration, spacing stays 0 and the list stays null, and both are still
            // applied below.
            if (((dirtyFlags & 6L) != 0L) && (issueModel != null)){
                issueList = issueModel.getIssues();
                spacing = issueModel.getSpacing();
            }

            LiveData<AbnormalIssueDialog.AbnormalIssueAdapter> issueLiveData = null;
            if (issueModel != null){
                issueLiveData = issueModel.getIssueLiveData();
            }
            // Registering on every pass moves the observation to the current Calibration's source.
            // A null source clears slot 0.
            this.updateLiveDataRegistration(0, issueLiveData);
            if ((issueLiveData != null)){
                issueAdapter = issueLiveData.getValue();
            } else {
                issueAdapter = null;
            }
        }

        // Only invalidateAll sets bit 4, so the listener is attached on the first pass and after
        // each explicit invalidate.
        if ((dirtyFlags & 4L) != 0L) {
            this.button.setOnClickListener(mCallback);
        }

        if ((dirtyFlags & 6L) != 0L) {
            // These calls use the same 6 mask as the read at the top, so the zero spacing and null
            // list defaults reach the adapters only when Calibration is null.
            BindingAdapters.setConstraintLayoutParams(this.recyclerView, spacing);
            BindingAdapters.setGenericListItems(this.recyclerView, issueList);
        }

        if (maskedFlags != 0L) {
            // The adapter is applied whenever any bit is set, and the value is null if Calibration
            // or its LiveData is null.
            BindingAdapters.setLinearAdapterWithOrientation(this.recyclerView, issueAdapter, 1);
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                // The raw LiveData cast is unchecked. Slot 0 is registered only in
                // executeBindings, with the adapter LiveData.
                return this.onStatusChanged(((LiveData)object), fieldId);
            default:
                return false;
        }
    }

    private boolean onStatusChanged(LiveData<AbnormalIssueDialog.AbnormalIssueAdapter> livedata, int fieldId) {
        // A LiveData change arrives with field id 0. Any other id returns false, and no rebind is
        // requested.
        if (fieldId != 0)
            return false;

        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Returning true tells ViewDataBinding to schedule a rebind, which then sees bit 1.
        return true;
    }

    @Override
    public void setCalibration(@Nullable AbnormalIssueDialog problem) {
        // The field is assigned before the dirty bit is set, so the pass that follows reads the
        // new model.
        this.Calibration = problem;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(12);
        // requestRebind schedules a pass instead of running it now, so several changes before the
        // next frame collapse into one executeBindings.
        super.requestRebind();
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        // With a null Calibration the click is ignored. sourceId is not checked because this
        // binding has only one callback.
        AbnormalIssueDialog problem = this.Calibration;
        if (problem != null) {
            problem.onCloseClick();
        }
    }
}
