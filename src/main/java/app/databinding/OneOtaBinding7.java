/*
 * Binds an update screen to a OneOtaViewModel by reading two LiveData integers from it, progress
 * and total timeout, and pushing them into a progress bar and a subtitle through BindingAdapters.
 * Setters and LiveData callbacks only set bits in dirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits and re-reads only the sources whose bits are set. Bit 1 means
 * progress changed, bit 2 timeout changed, bit 8 a new view model and bit 16 a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;
import com.galsaza.view.component.ComponentTextProgressBar;

public class OneOtaBinding7 extends OneOtaBinding6 {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private final ConstraintLayout rootLayout23;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 16 before
     * any binding runs.
     */
    private long dirtyFlags = -1L;

    static {
        // Views located by id land at indices 3 to 6 of the array that mapBindings returns. The
        // private constructor reads those same indices, so the two must change together.
        viewsWithIds.put(ResourceIds.oneOtaInfoLayout, 3);
        viewsWithIds.put(ResourceIds.oneOtaTitleText, 4);
        viewsWithIds.put(ResourceIds.oneOtaContentLayout, 5);
        viewsWithIds.put(ResourceIds.oneOtaMessageText, 6);
    }

    public OneOtaBinding7(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, includes, viewsWithIds));
    }

    /**
     * Handles slot 0. A field id of 0 sets bit 1 and returns true, which makes ViewDataBinding
     * schedule a rebind; any other id is ignored.
     */
    private boolean onProgressChanged(LiveData<Integer> liveData, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same rule for slot 1, the total-timeout LiveData, and sets bit 2.
     */
    private boolean onStatusChanged(LiveData<Integer> liveData, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of ORing into them, because bit 16 alone is part of every
            // mask in executeBindings.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onProgressChanged((LiveData<Integer>) object, fieldId);
            case 1:
                return onStatusChanged((LiveData<Integer>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setActivity(OneOtaActivity activity) {
        // Only stores the activity. executeBindings never reads mActivity, so no bit is set and no
        // rebind is requested.
        this.mActivity = activity;
    }

    @Override
    public void setViewModel(OneOtaViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change that arrives during
            // binding sets fresh bits for another pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        OneOtaViewModel viewModel = this.mViewModel;
        Integer viewModelMinutesValue = null;
        Integer viewModelProgressValue = null;
        // 27 is 16|8|2|1, 25 is 16|8|1 and 26 is 16|8|2. For example, a progress update leaves
        // only bit 1 set, so 1&25 is nonzero, 1&26 is zero, and only the progress bar is
        // refreshed.
        if ((27L & dirtyFlags) != 0) {
            if ((dirtyFlags & 25L) != 0) {
                LiveData<Integer> viewModelProgress = null;
                if (viewModel != null) {
                    viewModelProgress = viewModel.getProgress();
                }
                // Moves the slot-0 observer onto the current LiveData, or drops it when the model
                // is null, in which case the adapter receives null.
                updateLiveDataRegistration(0, viewModelProgress);
                if (viewModelProgress != null) {
                    viewModelProgressValue = viewModelProgress.getValue();
                }
            }
            if ((dirtyFlags & 26L) != 0) {
                LiveData<Integer> viewModelMinutes = null;
                if (viewModel != null) {
                    viewModelMinutes = viewModel.getTotalTimeout();
                }
                updateLiveDataRegistration(1, viewModelMinutes);
                if (viewModelMinutes != null) {
                    viewModelMinutesValue = viewModelMinutes.getValue();
                }
            }
        }
        if ((dirtyFlags & 26L) != 0) {
            BindingAdapters.setMinutesText(subtitleText, viewModelMinutesValue);
        }
        if ((dirtyFlags & 25L) != 0) {
            BindingAdapters.setProgressWithPercent(progressBar, viewModelProgressValue);
        }
    }

    private OneOtaBinding7(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 2, (ConstraintLayout) bindings[5], (LinearLayout) bindings[3],
                (TextView) bindings[6], (TextView) bindings[1], (ComponentTextProgressBar) bindings[2], (TextView) bindings[4]);
        this.rootLayout23 = (ConstraintLayout) bindings[0];
        this.rootLayout23.setTag(null);
        this.subtitleText.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Forces a first full bind, which registers both LiveData observers.
        invalidateAll();
    }
}
