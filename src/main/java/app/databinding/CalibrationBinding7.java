/*
 * Connects a calibration layout to its activity. A click on the icon view asks the activity to
 * show its exit dialog, and a frame is filled with whatever view the activity's calibration
 * LiveData holds. Setting the activity or a change in that LiveData sets a bit in dirtyFlags and
 * requests a rebind. executeBindings then takes and clears the flags under the lock and updates
 * only what those bits touch. The click listener is attached on the pass that follows
 * invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;
import app.callback.ClickListener;

import com.quavorio.BindingAdapters;
import com.quavorio.calibration.CalibrationBaseActivity;

public class CalibrationBinding7 extends CalibrationActivityBinding2 implements ClickListener.ClickHandler {

    /**
     * Static tables for mapBindings: there are no included layouts, and viewIds places three views
     * found by id at slots 3 to 5 of the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts includeLayouts;
    private static final SparseIntArray viewIds;
    private final View.OnClickListener clickListener;
    private final ConstraintLayout rootLayout;
    /**
     * Bit 1 marks a change in the observed LiveData, bit 2 a new activity and bit 4 a full
     * invalidation. executeBindings reads and clears them together under the lock.
     */
    private long dirtyFlags;

    static {
        ViewDataBinding.IncludedLayouts layouts = null;
        includeLayouts = layouts;
        SparseIntArray ids = new SparseIntArray();
        viewIds = ids;
        ids.put(ResourceIds.calibration_container, 3);
        viewIds.put(ResourceIds.calibration_text, 4);
        viewIds.put(ResourceIds.calibration_frame, 5);
    }

    public CalibrationBinding7(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a six-slot array: slot 0 is the root, slots 1 and 2 come from layout
        // tags and slots 3 to 5 from viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includeLayouts, viewIds));
    }

    private CalibrationBinding7(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (FrameLayout) bindings[5], (ImageView) bindings[1], (FrameLayout) bindings[2], (ConstraintLayout) bindings[3], (TextView) bindings[4]);
        this.dirtyFlags = -1L;
        this.iconView.setTag(null);
        this.overlayFrame.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(root);
        // The listener carries id 1. onClick ignores the id and always routes to the exit dialog
        // when an activity is set.
        this.clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Field id 0 means the whole value changed and sets bit 1. Any other id returns false, so no
     * rebind is requested.
     */
    private boolean onChangeView(LiveData<View> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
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
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the LiveData registered in executeBindings and the only observable this
        // binding tracks.
        switch (localFieldId) {
            case 0:
                return onChangeView((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public final void onClick(int id, View view) {
        CalibrationBaseActivity calibrationBaseActivity = this.activity;
        if (calibrationBaseActivity != null) {
            calibrationBaseActivity.showExitDialog();
        }
    }

    /**
     * Stores the activity, marks bit 2 and requests a rebind. The LiveData is not read here but on
     * the next executeBindings.
     */
    @Override
    public void setActivity(CalibrationBaseActivity activity2) {
        this.activity = activity2;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        LiveData<View> liveDataCalibrationViewLiveData;
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CalibrationBaseActivity activity2 = this.activity;
        View overlayViewViewAndroidViewViewiew = null;
        // Mask 7 covers all three bits. Any change re-fetches the LiveData from the current
        // activity and re-registers it as local field 0, so a replaced activity's LiveData no
        // longer drives updates. With no activity the registration is cleared and the frame
        // receives null.
        if ((flags & 7) != 0) {
            if (activity2 != null) {
                liveDataCalibrationViewLiveData = activity2.getCalibrationViewLiveData();
            } else {
                liveDataCalibrationViewLiveData = null;
            }
            updateLiveDataRegistration(0, liveDataCalibrationViewLiveData);
            if (liveDataCalibrationViewLiveData != null) {
                overlayViewViewAndroidViewViewiew = liveDataCalibrationViewLiveData.getValue();
            }
        }
        // Only a full invalidation (bit 4) sets the listener. For example, flags 2 from
        // setActivity gives 2 & 4 = 0, so only the frame is refreshed.
        if ((flags & 4) != 0) {
            this.iconView.setOnClickListener(this.clickListener);
        }
        if ((flags & 7) != 0) {
            BindingAdapters.setFrameChild(this.overlayFrame, overlayViewViewAndroidViewViewiew);
        }
    }
}
