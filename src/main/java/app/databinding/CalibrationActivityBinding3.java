/*
 * Binds a calibration screen's views to an activity. Three of the activity's LiveData values feed
 * an icon, a layout's visibility and a title's text, and three click listeners call activity
 * methods. Setting the activity or a LiveData change raises a bit in mDirtyFlags and asks for a
 * rebind. executeBindings then takes and clears the bits under the lock and updates only the views
 * whose mask matches. The LiveData objects are fetched and registered again whenever the activity
 * changes, so observation follows the current activity, and click callbacks read the activity at
 * click time and do nothing while it is null.
 */
package app.databinding;

import android.view.View;

public class CalibrationActivityBinding3 extends CalibrationBinding8 implements app.callback.ClickHandler.Interface {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id, each mapped to its slot in the bindings array; slots 0 to 5 are
     * found by tag instead, 11 slots in all.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(app.ids.ResourceIds.calibrationImageMain, 6);
        sViewsWithIds.put(app.ids.ResourceIds.calibrationTextPrimary, 7);
        sViewsWithIds.put(app.ids.ResourceIds.calibrationTextSecondary, 8);
        sViewsWithIds.put(app.ids.ResourceIds.calibrationImageStart, 9);
        sViewsWithIds.put(app.ids.ResourceIds.calibrationImageEnd, 10);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;

    public CalibrationActivityBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 11 makes mapBindings return an array indexed 0 to 10, matching the casts in
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CalibrationActivityBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of local observable fields, ids 0 to 2, which match the cases in
        // onFieldChange and the ids passed to updateLiveDataRegistration.
        super(bindingComponent, root, 3
            , (com.galsaza.view.component.ComponentButton) bindings[2]
            , (com.galsaza.view.component.ComponentButton) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.closeIcon.setTag(null);
        this.contentLayout.setTag(null);
        // Slot 0 is the root layout, kept in this class rather than handed to the superclass.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new app.callback.ClickHandler(this, 2);
        mCallback3 = new app.callback.ClickHandler(this, 3);
        mCallback1 = new app.callback.ClickHandler(this, 1);
        // Sets bit 0x10, so the first executeBindings attaches the listeners and, since every mask
        // includes 0x10, evaluates all three LiveData values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: any pending bits are replaced by the single
                // full-rebind bit 0x10, which every mask in executeBindings contains.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is pending; the read holds the same lock the setters use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration: 0 the device, 1 the
        // availability flag, 2 the count; true tells the caller the binding became dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDevice((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelConnected((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onChangeViewModelRecordingState((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDevice(androidx.lifecycle.LiveData<com.quavorio.discover.bean.CombinedDevice> ViewModelDevice, int fieldId) {
        // field id 0 stands for a change of the whole value
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 falls only within mask 0x19, so only the device read and the
                    // closeIcon adapter run again.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConnected(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelConnected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 falls only within mask 0x1a, so only the availability read and the
                    // contentLayout visibility run again.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecordingState(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelRecordingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 falls only within mask 0x1c, so only the count read and the
                    // titleText span run again.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(com.quavorio.calibration.CalibrationBaseActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // Bit 0x8 lies in masks 0x19, 0x1a and 0x1c, so a new activity makes all three
            // LiveData getters run again and moves each registration to the new objects.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // activity
                com.quavorio.calibration.CalibrationBaseActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                // The field is copied to a local once, so the null check and the call see the same
                // object; with no activity the click is ignored.
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.finishActivity();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // activity
                com.quavorio.calibration.CalibrationBaseActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    // Same pattern as case 1: a null activity makes this click do nothing.
                    activity.showCalibrationDemo();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // activity
                com.quavorio.calibration.CalibrationBaseActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.onAbnormalBannerClick2();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits in one locked step, so a change arriving while the views
            // update sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // activity
        com.quavorio.calibration.CalibrationBaseActivity activity = this.activity;
        // deviceCount
        java.lang.Integer deviceCount = null;
        // device
        com.quavorio.discover.bean.CombinedDevice device = null;
        // devicesAvailable
        java.lang.Boolean devicesAvailableBoxed = null;

        // 0x1f is the union of all five bits; with none set, no LiveData is read.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // activity.getDeviceLiveData()
                androidx.lifecycle.LiveData<com.quavorio.discover.bean.CombinedDevice> activityDeviceLiveData = ((activity) != (null)) ? ((activity).getDeviceLiveData()) : (null);
                // Registering under field id 0 routes later value changes to
                // onChangeViewModelDevice.
                updateLiveDataRegistration(0, activityDeviceLiveData);
                // read the current device
                device = (activityDeviceLiveData != null) ? (activityDeviceLiveData.getValue()) : (null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // activity.getDevicesAvailableLiveData()
                androidx.lifecycle.LiveData<java.lang.Boolean> activityDevicesAvailableLiveData = ((activity) != (null)) ? ((activity).getDevicesAvailableLiveData()) : (null);
                updateLiveDataRegistration(1, activityDevicesAvailableLiveData);
                // read the current availability
                devicesAvailableBoxed = (activityDevicesAvailableLiveData != null) ? (activityDevicesAvailableLiveData.getValue()) : (null);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // activity.getDeviceCountLiveData()
                androidx.lifecycle.LiveData<java.lang.Integer> activityDeviceCountLiveData = ((activity) != (null)) ? ((activity).getDeviceCountLiveData()) : (null);
                updateLiveDataRegistration(2, activityDeviceCountLiveData);
                // read the current count
                deviceCount = (activityDeviceCountLiveData != null) ? (activityDeviceCountLiveData.getValue()) : (null);
            }
        }
        // Runs only on a full rebind; the listener objects never change, so attaching them once is
        // enough.
        if ((dirtyFlags & 0x10L) != 0) {
            this.primaryButton.setOnClickListener(mCallback1);
            this.secondaryButton.setOnClickListener(mCallback2);
            this.contentLayout.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Example: a device change leaves flags 0x1, and 0x1 & 0x19 = 0x1, so this runs while
            // the 0x1a and 0x1c blocks are skipped.
            com.quavorio.BindingAdapters.numericDrawable(this.closeIcon, device);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.contentLayout, devicesAvailableBoxed);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            com.quavorio.BindingAdapters.setCountSpan(this.titleText, deviceCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
