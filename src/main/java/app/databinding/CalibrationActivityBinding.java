/*
 * Binds a calibration screen's image view and animation view to two LiveData values read from the
 * calibration activity: a calibrating flag and a tuning file name. Setting the activity, or a
 * change in either LiveData, ORs a bit into dirtyFlags and asks for a rebind. executeBindings then
 * takes and clears those bits and reruns only the reads and view updates whose masks they hit. Bit
 * 0x1 is the file-name LiveData, 0x2 the calibrating LiveData, 0x4 the activity variable and 0x8 a
 * full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.BindingAdapters;
import com.quavorio.calibration.CalibrationActivity;

import app.ids.ResourceIds;

public class CalibrationActivityBinding extends CalibrationBinding6 {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        // This table finds only the three views that have plain ids, in slots 3 to 5. mapBindings
        // matches slots 0 to 2 by their binding tags, and the constructor clears those tags once
        // the views are held.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ResourceIds.calibrationFirstText, 3);
        viewsWithIds.put(ResourceIds.calibrationSecondText, 4);
        viewsWithIds.put(ResourceIds.calibrationContentLayout, 5);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with the single
     * full-rebind bit.
     */
    private long dirtyFlags = -1L;

    public CalibrationActivityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }

    private CalibrationActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of LiveData listener slots: slot 0 for the file name and slot 1 for
        // the calibrating flag.
        super(bindingComponent, root, 2
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[5]
                , (LottieAnimationView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        this.imageView.setTag(null);
        this.animationView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Field id 0 is the whole-value change a LiveData reports, so it marks bit 0x1 and returns
     * true to have the base class schedule a rebind; other ids are ignored.
     */
    private boolean onChangeStateString0(LiveData<String> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Does the same for listener slot 1, marking bit 0x2.
     */
    private boolean onChangeStateBoolean1(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x8 alone falls inside every mask executeBindings
            // tests (0xd, 0xe and 0x8).
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStateString0((LiveData<String>) object, fieldId);
            case 1:
                return onChangeStateBoolean1((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable CalibrationActivity activity) {
        this.mActivity = activity;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Notifies observers of property id 1 on this binding, then schedules the pass that bit
        // 0x4 asks for.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change that arrives while views are
        // being updated sets a fresh bit and gets its own pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveData<String> stateString0 = null;
        String stateString0Value = null;
        Boolean stateBoolean1Value = null;
        CalibrationActivity activity = this.mActivity;
        LiveData<Boolean> stateBoolean1 = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1, 0x4 and 0x8 together. With only 0x1 set, 0x1 & 0xd is 1 and 0x1 & 0xe is
            // 0, so only the animation file is updated.
            if ((dirtyFlags & 0xdL) != 0) {

                if (activity != null) {
                    // read activity.getTuningFileNameLiveData()
                    stateString0 = activity.getTuningFileNameLiveData();
                }

                // With no activity this registers null, which drops any earlier observation, and
                // the adapter then receives a null name.
                updateLiveDataRegistration(0, stateString0);


                if (stateString0 != null) {
                    // read activity.getTuningFileNameLiveData().getValue()
                    stateString0Value = stateString0.getValue();
                }
            }

            if ((dirtyFlags & 0xeL) != 0) {

                if (activity != null) {
                    // read activity.getCalibratingLiveData()
                    stateBoolean1 = activity.getCalibratingLiveData();
                }

                updateLiveDataRegistration(1, stateBoolean1);


                if (stateBoolean1 != null) {
                    // read activity.getCalibratingLiveData().getValue()
                    stateBoolean1Value = stateBoolean1.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapters.setSpinnerAnimation(this.imageView, stateBoolean1Value);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdapters.setAnimationFile(this.animationView, stateString0Value);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on a full rebind; -1 makes the animation repeat without end.
            this.animationView.setRepeatCount(-1);
        }
    }

}
