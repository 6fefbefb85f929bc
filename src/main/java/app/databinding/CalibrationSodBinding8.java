/*
 * Binds the calibration screen's views to a CalibrationSODActivity and to an included layout held
 * in mBottomBar. Setters and LiveData callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later snapshots those bits and reruns only the steps whose masks match. The
 * activity's tuningConfigFile supplies the animation file for mAnimation, and placementReady
 * drives the spinner on mIcon; each is observed under its own local field id. Every pass ends by
 * executing the included binding, and invalidateAll, hasPendingBindings and setLifecycleOwner also
 * reach into that binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.BindingAdapters;
import com.quavorio.calibration.CalibrationSODActivity;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public class CalibrationSodBinding8 extends CalibrationSodBinding7 {

    /**
     * Describes one layout included under the root (slot 0), which mapBindings places at slot 3 of
     * the seven-slot view array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps view ids to array slots 4 to 6 so these views are captured even though no expression is
     * bound to them.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bitmask of pending work: 1 included binding changed, 2 tuningConfigFile changed, 4
     * placementReady changed, 8 activity replaced, 16 full refresh. It starts as all ones, and
     * invalidateAll in the constructor resets it to 16.
     */
    private long mDirtyFlags = -1L;

    private final ConstraintLayout mRoot;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
                new String[]{"layout_calibration_sod_dots"},
                new int[]{3},
                new int[]{ResourceIds2.layout_calibration_sod_dots});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.subtitleText, 4);
        sViewsWithIds.put(ResourceIds.titleText, 5);
        sViewsWithIds.put(ResourceIds.innerLayout, 6);
    }

    public CalibrationSodBinding8(DataBindingComponent bindingComponent, View view) {
        // Seven slots: the root at 0, mIcon at 1, mAnimation at 2, the included binding at 3 and
        // the three id-mapped views at 4 to 6.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private CalibrationSodBinding8(DataBindingComponent bindingComponent, View view, Object[] objs) {
        // The 3 is the number of observable local fields, matching ids 0 to 2 dispatched in
        // onFieldChange.
        super(bindingComponent, view, 3
                , (ImageView) objs[1]
                , (ConstraintLayout) objs[6]
                , (ItemIndexBinding) objs[3]
                , (LottieAnimationView) objs[2]
                , (TextView) objs[5]
                , (TextView) objs[4]
        );
        this.mIcon.setTag(null);
        setContainedBinding(this.mBottomBar);
        this.mAnimation.setTag(null);
        this.mRoot = (ConstraintLayout) objs[0];
        this.mRoot.setTag(null);
        setRootTag(view);
        // Sets the full-refresh bit so the first executeBindings applies every step.
        invalidateAll();
    }

    /**
     * Each on...Changed helper sets its own bit only for fieldId 0 and returns true to accept the
     * change; any other fieldId is ignored and returns false.
     */
    private boolean onPlacementReadyChanged(LiveData<Boolean> status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onTuningConfigFileChanged(LiveData<String> status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onSodDotsChanged(ItemIndexBinding SodDots, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any local bit is set or if the included binding has pending work
        // of its own.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mBottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: earlier bits are dropped, but 16 is in every mask used by
            // executeBindings, so every step runs anyway.
            this.mDirtyFlags = 16L;
        }
        this.mBottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change to the helper for that local field id: 0 is the included binding, 1 is
        // tuningConfigFile and 2 is placementReady. Unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onSodDotsChanged((ItemIndexBinding) object, fieldId);
            case 1:
                return onTuningConfigFileChanged((LiveData<String>) object, fieldId);
            case 2:
                return onPlacementReadyChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so LiveData inside the included layout is observed with the same
        // lifecycle.
        this.mBottomBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setActivity(CalibrationSODActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            // Bit 8 is in 0x1a and 0x1c, so both LiveData are re-read from the new activity on the
            // next pass.
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. Changes that arrive while binding set fresh
        // bits and schedule another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        com.quavorio.calibration.CalibrationSODActivity activity = this.mActivity;
        LiveData<java.lang.Boolean> placementReady = null;
        java.lang.Boolean placementReadyJavaLangObjectNull = null;
        LiveData<java.lang.String> tuningConfigFile = null;
        java.lang.String tuningConfigFileActivityJavaLangObjectNull = null;

        // 0x1e covers bits 2, 4, 8 and 16, so any cause that needs a LiveData read enters here.
        if ((dirtyFlags & 0x1eL) != 0) {

            // 0x1a is bits 2, 8 and 16: a new tuningConfigFile value, a new activity or a full
            // refresh. Example: flags of 4 alone give 4 & 0x1a = 0, so only the placementReady
            // branch below runs.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (activity != null) {
                    // read activity.tuningConfigFile
                    tuningConfigFile = activity.getTuningConfigFile();
                }
                // Observes this LiveData under local field 1 so later changes come back through
                // onFieldChange. With no activity, the LiveData stays null and the adapter
                // receives a null file name.
                updateLiveDataRegistration(1, tuningConfigFile);


                if (tuningConfigFile != null) {
                    // read activity.tuningConfigFile.getValue()
                    tuningConfigFileActivityJavaLangObjectNull = tuningConfigFile.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (activity != null) {
                    // read activity.placementReady
                    placementReady = activity.getPlacementReady();
                }
                // Observes placementReady under local field 2; a missing activity leaves both it
                // and the read value null.
                updateLiveDataRegistration(2, placementReady);


                if (placementReady != null) {
                    // read activity.placementReady.getValue()
                    placementReadyJavaLangObjectNull = placementReady.getValue();
                }
            }
        }
        // Uses the same mask 0x1c as the read above, so the spinner gets exactly the value just
        // read, or null if the activity or its LiveData is absent.
        if ((dirtyFlags & 0x1cL) != 0) {

            BindingAdapters.setSpinnerAnimation(this.mIcon, placementReadyJavaLangObjectNull);
        }
        // Bit 16 alone: these fixed settings are applied only on a full refresh. A repeat count of
        // -1 makes the animation repeat indefinitely.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mBottomBar.setIndex(4);

            this.mAnimation.setRepeatCount(-1);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            BindingAdapters.setAnimationFile(this.mAnimation, tuningConfigFileActivityJavaLangObjectNull);
        }
        // Runs the included binding's pending bindings in the same pass so it does not lag behind
        // this one.
        ViewDataBinding.executeBindingsOn(this.mBottomBar);
    }
}
