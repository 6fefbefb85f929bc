package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.AmbientSoundTransferActivity;
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.bean.ViewStyle;
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel.AmbientSoundTransferViewModel;

/**
 * Toggles the visibility of layout from the viewModel's view style. The flag bits are
 * 1 for the viewStyle live data, 4 for the viewModel and 8 for invalidate-all.
 */
public class AmbientSoundTransferBindingImpl extends AmbientSoundTransferBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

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
            // Bit 8 is included in the mask 13 in executeBindings(), so a full invalidation recomputes
            // visibility even when no viewModel is set.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // progressBar is view slot 2. The constructor casts it to ProgressBar.
        sparseIntArray.put(ResourceIds.progressBar, 2);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the viewStyle live data that executeBindings() registers. Any other id is ignored and
        // returns false.
        switch (localFieldId) {
            case 0:
                return onViewStyleChanged((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onViewStyleChanged(LiveData<ViewStyle> liveData, int i) {
        // Only field id 0 marks bit 1. Other ids leave the flags untouched and report no change.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j;
        LiveData<ViewStyle> liveData;
        boolean transferring;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AmbientSoundTransferViewModel ambientSoundTransferViewModel = viewModel;
        // 13 = viewStyle changed (1) | viewModel changed (4) | invalidateAll (8)
        if ((j & 13) != 0) {
            if (ambientSoundTransferViewModel != null) {
                liveData = ambientSoundTransferViewModel.getViewStyle();
            } else {
                liveData = null;
            }
            // Called on every pass with the current live data under local field 0, which is the id
            // H routes to onViewStyleChanged. The live data is null when viewModel is null.
            updateLiveDataRegistration(0, liveData);
            // Only the exact Transferring value gives true. A null viewModel, null live data or
            // null value gives false.
            if ((liveData != null ? liveData.getValue() : null) == ViewStyle.Transferring) {
                transferring = true;
            } else {
                transferring = false;
            }
        } else {
            transferring = false;
        }
        // Same mask as above. transferring is only computed when this holds, and otherwise stays
        // false and unused.
        if ((j & 13) != 0) {
            BindingAdapters.setVisibleIfTrue(this.layout, transferring);
        }
    }

    @Override // app.databinding.AmbientSoundTransferBinding
    public void setActivity(AmbientSoundTransferActivity ambientSoundTransferActivity) {
        // Stores the activity without setting a flag or triggering a rebind. executeBindings() never reads it.
        this.activity = ambientSoundTransferActivity;
    }

    @Override
    public void setViewModel(AmbientSoundTransferViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    public AmbientSoundTransferBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    private AmbientSoundTransferBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] objArr) {
        // The local field count is 1 because one live data, the view style, is observed.
        super(component, view, 1, (LinearLayout) objArr[1], (ProgressBar) objArr[2]);
        // Every bit stays set until invalidateAll() replaces them with 8.
        this.dirtyFlags = -1L;
        this.layout.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
