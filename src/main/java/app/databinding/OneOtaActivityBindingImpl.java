/*
 * Concrete data binding for a firmware-update progress screen. It observes two view-model LiveData
 * values, progress and a timeout in seconds, and pushes them into the progress bar and the
 * subtitle text through BindingAdapters. LiveData changes and setViewModel set bits in dirtyFlags
 * and request a rebind, and executeBindings consumes the bits and refreshes only the affected
 * views. Bits: 1 is a progress change, 2 is a timeout change, 8 is view model set, and 16 is a
 * full invalidation.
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

public class OneOtaActivityBindingImpl extends OneOtaBinding12 {
    private static final ViewDataBinding.IncludedLayouts inflateSpec;
    private static final SparseIntArray viewIds;

    static {
        inflateSpec = null;
        viewIds = new SparseIntArray();
        // Slots 3 to 6 are views found by id. Slots 1 and 2, the subtitle and the progress bar,
        // carry binding expressions and are found through their binding tags.
        viewIds.put(ResourceIds.oneOtaInfoLayout, 3);
        viewIds.put(ResourceIds.oneOtaHintText, 4);
        viewIds.put(ResourceIds.oneOtaContentLayout, 5);
        viewIds.put(ResourceIds.oneOtaNoteText, 6);
    }

    private long dirtyFlags;
    private final ConstraintLayout rootLayout2;

    public OneOtaActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, inflateSpec, viewIds));
    }

    private OneOtaActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // fieldCount 2 gives two LiveData slots: 0 for progress and 1 for timeout.
        super(bindingComponent, root, 2
                , (ConstraintLayout) bindings[5]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[1]
                , (ComponentTextProgressBar) bindings[2]
                , (TextView) bindings[4]
        );
        this.dirtyFlags = -1L;
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.subtitleText.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 lies in both mask 25 and mask 26, so a full invalidation re-reads and reapplies
            // both values.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    /**
     * Only fieldId 0 marks a change. The bit chosen tells executeBindings which of the two values
     * to refresh.
     */
    private boolean onChangeProgress(LiveData<Integer> Progress, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeTimeout(LiveData<Integer> Timeout, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeProgress((LiveData<Integer>) object, fieldId);
            case 1:
                return onChangeTimeout((LiveData<Integer>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setActivity(OneOtaActivity Activity) {
        this.activity = Activity;
    }

    @Override
    public void setViewModel(OneOtaViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps bits set by a concurrent change for the next
        // pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveData<Integer> sProgress = null;
        Integer progress = null;
        LiveData<Integer> sTimeout = null;
        Integer timeout = null;
        OneOtaViewModel viewModel = this.viewModel;
        // 27 is 1|2|8|16. 25 is progress (1) plus view model and invalidation, and 26 is timeout
        // (2) plus the same. Example: a progress update sets bit 1, so 1 & 25 is nonzero and 1 &
        // 26 is zero, and only the progress bar is redrawn while the timeout registration is left
        // alone.
        if ((dirtyFlags & 27) != 0) {
            if ((dirtyFlags & 25) != 0) {

                if (viewModel != null) {
                    sProgress = viewModel.getProgress();
                }
                // Registering again moves the observer to the current view model's LiveData. A
                // null view model registers null, and the adapter later receives a null Integer.
                updateLiveDataRegistration(0, sProgress);

                if (sProgress != null) {
                    progress = sProgress.getValue();
                }
            }
            if ((dirtyFlags & 26) != 0) {

                if (viewModel != null) {
                    sTimeout = viewModel.getTimeoutSeconds();
                }
                updateLiveDataRegistration(1, sTimeout);

                if (sTimeout != null) {
                    timeout = sTimeout.getValue();
                }
            }
        }
        if ((dirtyFlags & 26) != 0) {
            BindingAdapters.setMinutesText(this.subtitleText, timeout);
        }
        if ((dirtyFlags & 25) != 0) {
            BindingAdapters.setProgressWithPercent(this.progressBar, progress);
        }
    }
}
