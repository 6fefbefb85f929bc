/*
 * Binds the calibration layout to a CalibrationSODActivity: the activity's tuning-config-file and
 * placement-ready LiveData drive the animation view and the back button, and an included layout
 * supplies toolbarBinding. Setters and LiveData observers only set bits in mDirtyFlags and request
 * a rebind. executeBindings later snapshots and clears those bits under the lock and touches only
 * the views whose inputs changed. The included binding is invalidated, given the lifecycle owner
 * and executed together with this one.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import res.LayoutIds;
import app.ids.ResourceIds;

public class CalibrationSodBindingImpl extends CalibrationSodBinding3 {

    /**
     * Seven binding slots; the included dots layout is attached under the root (slot 0), and its
     * binding lands in slot 3, which the constructor casts to ItemIndexBinding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0, 
            new String[] {"layout_calibration_sod_dots"},
            new int[] {3},
            new int[] {LayoutIds.layout_calibration_sod_dots});
        // These views are found by id rather than by tag: the content layout goes in slot 6, the
        // title text in slot 4 and the message text in slot 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds.calibration_content_layout, 6);
        sViewsWithIds.put(ResourceIds.calibration_title_text, 4);
        sViewsWithIds.put(ResourceIds.calibration_message_text, 5);
    }
    // one bit per binding that still has to be executed
    private long mDirtyFlags = -1L;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public CalibrationSodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CalibrationSodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, matching ids 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (ItemIndexBinding) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.backButton.setTag(null);
        setContainedBinding(this.toolbarBinding);
        this.animationView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Must come after the view fields are assigned, because it invalidates toolbarBinding and
        // schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x10 alone is enough, since every mask in executeBindings
            // that reads a value or sets a view includes it.
            mDirtyFlags = 0x10L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // LiveData and included-binding changes arrive with field id 0. Each handler sets its own
        // dirty bit and returns true, which makes ViewDataBinding request a rebind; any other
        // field id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeAnimationState((ItemIndexBinding) object, fieldId);
            case 1 :
                return onChangeTuningConfigFile((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangePlacementReady((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAnimationState(ItemIndexBinding animationState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTuningConfigFile(androidx.lifecycle.LiveData<java.lang.String> TuningConfigFile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlacementReady(androidx.lifecycle.LiveData<java.lang.Boolean> PlacementReady, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setActivity(com.quavorio.calibration.CalibrationSODActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits: 0x1 included binding, 0x2 tuning config file, 0x4 placement ready, 0x8 activity,
        // 0x10 full invalidation. The initial -1 sets every bit, so the first pass binds
        // everything.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // activity
        com.quavorio.calibration.CalibrationSODActivity activity = mActivity;
        // activity.tuningConfigFile.getValue()
        java.lang.String activityTuningConfigFileGetValue = null;
        // activity.placementReady.getValue()
        java.lang.Boolean activityPlacementReadyGetValue = null;
        // activity != null ? activity.placementReady : null
        androidx.lifecycle.LiveData<java.lang.Boolean> activityPlacementReady = null;
        // activity != null ? activity.tuningConfigFile : null
        androidx.lifecycle.LiveData<java.lang.String> activityTuningConfigFile = null;

        // Example: after setActivity only 0x8 is set. Since 0x8 is in both 0x1a and 0x1c, both
        // LiveData are fetched again from the new activity and re-registered under ids 1 and 2. A
        // lone placement-ready change (0x4) skips the tuning-config block.
        if ((dirtyFlags & 0x1eL) != 0) {
            if((dirtyFlags & 0x1aL) != 0) {
                    // read activity != null ? activity.tuningConfigFile : null
                    activityTuningConfigFile = ((activity) != (null))?(activity.getTuningConfigFile()):((androidx.lifecycle.LiveData<java.lang.String>)(null));
                // Re-registering on each pass keeps the observer attached to whichever LiveData
                // the current activity returns.
                updateLiveDataRegistration(1, activityTuningConfigFile);

                    if (activityTuningConfigFile != null) {
                        // read activity.tuningConfigFile.getValue()
                        activityTuningConfigFileGetValue = activityTuningConfigFile.getValue();
                    }
            }
            if((dirtyFlags & 0x1cL) != 0) {
                    // read activity != null ? activity.placementReady : null
                    activityPlacementReady = ((activity) != (null))?(activity.getPlacementReady()):((androidx.lifecycle.LiveData<java.lang.Boolean>)(null));
                updateLiveDataRegistration(2, activityPlacementReady);

                    if (activityPlacementReady != null) {
                        // read activity.placementReady.getValue()
                        activityPlacementReadyGetValue = activityPlacementReady.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            com.quavorio.BindingAdapters.setSpinnerAnimation(this.backButton, activityPlacementReadyGetValue);
        }
        // Constant setup that runs only on full invalidation: index 2 for the included binding,
        // and a repeat count of -1, which Lottie treats as repeating indefinitely.
        if ((dirtyFlags & 0x10L) != 0) {
            this.toolbarBinding.setIndex(2);
            this.animationView.setRepeatCount(-1);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            com.quavorio.BindingAdapters.setAnimationFile(this.animationView, activityTuningConfigFileGetValue);
        }
        // A change reported only by the included binding (bit 0x1) matches none of the masks
        // above, so this call is the only work it triggers here.
        androidx.databinding.ViewDataBinding.executeBindingsOn(toolbarBinding);
    }
}
