/*
 * Connects a layout to a VAActivity: tapping the image calls closeActivity. The frame layout is
 * filled through BindingAdapters.bindFragment2 with the fragment held in the activity's
 * getFragmentStateFlow LiveData. A dirty mask records what changed: 1 for the observed LiveData, 2
 * for a new activity and 4 for a full invalidation. Setters and LiveData updates set bits and
 * request a rebind, and executeBindings takes and clears the mask under lock before applying it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.va.refactor.VAActivity;

public class VaActivityBinding extends VaBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdsToIndex;
    private final View.OnClickListener clickListener;
    /**
     * All bits are set at construction; invalidateAll in the constructor replaces them with 4.
     */
    private long dirtyFlags = -1L;
    private final RelativeLayout rootLayout;

    public VaActivityBinding(DataBindingComponent component, View view) {
        // Five slots: index 0 is the root, 3 and 4 come from the id map in the static block, and 1
        // and 2 from binding tags.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, includedLayouts, viewIdsToIndex));
    }

    private VaActivityBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Slot 1 becomes the clickable image and slot 2 the frame that receives fragments; one
        // local field slot is kept for the LiveData.
        super(component, view, 1, (ImageView) bindings[1], (ConstraintLayout) bindings[3], (FrameLayout) bindings[2], (TextView) bindings[4]);
        this.imageView.setTag(null);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.frameLayout.setTag(null);

        setRootTag(view);
        ClickHandler clickHandler = new ClickHandler(this, 1);
        this.clickListener = clickHandler;
        // The resulting bit 4 is the only thing that attaches the click listener.
        invalidateAll();
    }

    /**
     * Marks the LiveData bit only for field id 0; anything else returns false and no rebind is
     * requested.
     */
    private boolean onFragmentLiveDataChanged(LiveData<Fragment> liveData, int position) {
        if (position != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onFragmentLiveDataChanged((LiveData) object, fieldId);
    }

    /**
     * The handler id is not checked since there is one listener; with no activity set the click is
     * dropped.
     */
    @Override
    public final void onClick(int startVersion, View index) {
        VAActivity vAActivity = this.mActivity;
        if (vAActivity != null) {
            vAActivity.closeActivity();
        }
    }

    @Override
    public void setActivity(VAActivity activity) {
        this.mActivity = activity;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // Property id 1 is reported before the rebind request.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        VAActivity vAActivity = this.mActivity;
        // Nonzero if any of bits 1, 2 or 4 is set. For example, a LiveData update alone gives mask
        // 1, which rebinds the frame without touching the click listener.
        long j = dirtyFlags & 7;
        Fragment value = null;
        if (j != 0) {
            LiveData<Fragment> liveData;
            if (vAActivity != null) {
                liveData = vAActivity.getFragmentStateFlow();
            } else {
                liveData = null;
            }
            // Slot 0 now observes this activity's LiveData, replacing any earlier one; passing
            // null leaves the slot unobserved.
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                value = liveData.getValue();
            }
        }
        if ((dirtyFlags & 4) != 0) {
            this.imageView.setOnClickListener(this.clickListener);
        }
        if (j != 0) {
            // Both the activity and the value may be null here and are passed on as such.
            BindingAdapters.bindFragment2(this.frameLayout, vAActivity, "top", value);
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdsToIndex = sparseIntArray;
        sparseIntArray.put(ResourceIds.headerLayout, 3);
        viewIdsToIndex.put(ResourceIds.headerTitle, 4);
    }
}
