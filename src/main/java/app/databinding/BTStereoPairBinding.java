/*
 * Connects a stereo-pair screen layout to a BTStereoPairActivity. The back image calls the
 * activity's handleBack. The secondary frame is filled through BindingAdapters.bindFragment2 with
 * the fragment held in the activity's getCurrentFragment LiveData. Changes are tracked in a dirty
 * bit mask: 1 for the observed LiveData, 2 for a new activity and 4 for a full invalidation.
 * setActivity and LiveData updates set bits and request a rebind, and executeBindings consumes the
 * mask under the object's lock.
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
import com.quavorio.btstereopair.BTStereoPairActivity;

public class BTStereoPairBinding extends StereoPairBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdsToIndex;
    private final View.OnClickListener clickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 4.
     */
    private long dirtyFlags = -1L;
    private final RelativeLayout rootLayout16;

    public BTStereoPairBinding(DataBindingComponent component, View view) {
        // The array holds six views. Slots 3 to 5 are located through the id map built in the
        // static block, and the others through the binding tags cleared in the private
        // constructor.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, includedLayouts, viewIdsToIndex));
    }

    private BTStereoPairBinding(DataBindingComponent component, View view, Object[] bindings) {
        // One local field slot is reserved, used for the LiveData registered under id 0 in
        // executeBindings.
        super(component, view, 1, (FrameLayout) bindings[5], (ImageView) bindings[1], (ConstraintLayout) bindings[3], (FrameLayout) bindings[2], (TextView) bindings[4]);
        this.ivBack.setTag(null);

        this.rootLayout16 = (RelativeLayout) bindings[0];
        this.rootLayout16.setTag(null);

        this.frameSecondary.setTag(null);

        setRootTag(view);
        ClickHandler clickHandler = new ClickHandler(this, 1);
        clickListener = clickHandler;
        // Schedules the first pass; bit 4 is what makes executeBindings attach the back click
        // listener.
        invalidateAll();
    }

    /**
     * Only a change reported with field id 0 marks the LiveData bit; any other id returns false,
     * so no rebind follows.
     */
    private boolean onFragmentLiveDataChanged(LiveData<Fragment> liveData, int position) {
        if (position != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, but 4 lies inside the mask 7 tested in executeBindings,
            // so the fragment is still reread.
            dirtyFlags = 4;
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
     * The handler id is ignored because only one listener exists; clicks before setActivity do
     * nothing.
     */
    @Override
    public final void onClick(int startVersion, View index) {
        BTStereoPairActivity vAActivity = this.mActivity;
        if (vAActivity != null) {
            vAActivity.handleBack();
        }
    }

    @Override
    public void setActivity(BTStereoPairActivity activity) {
        this.mActivity = activity;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under one lock means a change that lands while binding runs sets
        // fresh bits and brings another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BTStereoPairActivity vAActivity = this.mActivity;
        // Nonzero for any of the three bits. For example, after setActivity alone the mask is 2,
        // so the LiveData is reread and the frame rebound, but the click listener is left as it
        // was because bit 4 is clear.
        long j = dirtyFlags & 7;
        Fragment value = null;
        if (j != 0) {
            LiveData<Fragment> liveData;
            if (vAActivity != null) {
                liveData = vAActivity.getCurrentFragment();
            } else {
                liveData = null;
            }
            // Replaces whatever LiveData slot 0 observed before, so swapping the activity stops
            // updates from the old one; a null here leaves nothing observed.
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                value = liveData.getValue();
            }
        }
        if ((dirtyFlags & 4) != 0) {
            this.ivBack.setOnClickListener(this.clickListener);
        }
        if (j != 0) {
            // Runs even when the activity or the value is null, passing those nulls on.
            BindingAdapters.bindFragment2(this.frameSecondary, vAActivity, "top", value);
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdsToIndex = sparseIntArray;
        sparseIntArray.put(ResourceIds.headerLayout, 3);
        viewIdsToIndex.put(ResourceIds.headerTitle, 4);
        viewIdsToIndex.put(ResourceIds.contentFrame, 5);
    }
}
