/*
 * Binds a TWS device screen by mapping four views from the root and tracking changed inputs as
 * bits in mDirtyFlags. Setters and LiveData changes only set bits and request a rebind.
 * executeBindings then snapshots and clears the bits under the lock and runs only the blocks whose
 * masks match. Those blocks load the device image and name, compare the view model's secondary
 * device with the bound device, and attach the root click listener. The listener is a ClickHandler
 * built with this object, and _internalCallbackOnClick passes the current device to the activity.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;

public class CalvoLinTwsBinding4 extends CalvoLinTwsBinding2 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout mboundView0;

    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * The bits are 0x1 for the state LiveData, 0x2 for the activity, 0x4 for the view model, 0x8
     * for the device and 0x10 for a full refresh. The field starts at -1, with every bit set,
     * until the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public CalvoLinTwsBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 4 views, with index 0 being the root ConstraintLayout, and hands
        // the array to the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CalvoLinTwsBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, id 0. executeBindings registers the
        // view model's LiveData in that slot.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags on the mapped views once lookup is done, and setRootTag ties the root to
        // this binding.
        this.buttonPrimary.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.buttonSecondary.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // Marks everything dirty, so the first executeBindings fills every view and sets the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 alone passes all three masks in executeBindings,
                // so every block runs.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

        /**
         * Uses the same ids the setters pass to notifyPropertyChanged: 1 for the activity, 11 for
         * the device and 54 for the view model. Any other id returns false and changes nothing. A
         * value of the wrong type throws ClassCastException from the cast.
         */
        public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((com.quavorio.calvolin.CalvoLinTwsActivity) variable);
        }
        else if (11 == variableId) {
            setDevice((com.quavorio.discover.bean.CalvoLinDevice) variable);
        }
        else if (54 == variableId) {
            setViewModel((com.quavorio.calvolin.CalvoLinTwsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((androidx.lifecycle.LiveData<com.quavorio.discover.bean.CalvoLinDevice>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(androidx.lifecycle.LiveData<com.quavorio.discover.bean.CalvoLinDevice> ViewModelState, int fieldId) {
        // fieldId 0 signals a new LiveData value. Bit 0x1 makes the next rebind read the secondary
        // device again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable com.quavorio.calvolin.CalvoLinTwsActivity Activity) {
        // Bit 0x2 appears in none of executeBindings' masks, so this only requests a rebind. The
        // click handler reads this.activity at the moment of the click.
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setDevice(@Nullable com.quavorio.discover.bean.CalvoLinDevice Device) {
        // Bit 0x8 reruns the image and name adapters through mask 0x18 and the secondary image
        // comparison through mask 0x1d.
        this.device = Device;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.quavorio.calvolin.CalvoLinTwsViewModel ViewModel) {
        // Bit 0x4 makes the next rebind call getSecondaryDevice again and move the slot 0
        // observation to the new LiveData.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and clearing under the lock means a setter that runs during binding sets
        // fresh bits for the next pass instead of having them wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quavorio.calvolin.CalvoLinTwsViewModel viewModel = this.viewModel;
        com.quavorio.discover.bean.CalvoLinDevice device = this.device;
        com.quavorio.discover.bean.CalvoLinDevice viewModelGetSecondaryDevice = null;
        androidx.lifecycle.LiveData<com.quavorio.discover.bean.CalvoLinDevice> viewModelState = null;

        // 0x1d is state 0x1, view model 0x4, device 0x8 and full 0x10. Example: after setDevice
        // alone, 0x8 & 0x1d = 0x8, so the LiveData value is read for the comparison below.
        if ((dirtyFlags & 0x1dL) != 0) {
                if (viewModel != null) {
                    // read viewModel.secondaryDevice
                    viewModelState = viewModel.getSecondaryDevice();
                }
                // Called even with null, which drops the earlier observation when the view model
                // is null or has been replaced.
                updateLiveDataRegistration(0, viewModelState);

                if (viewModelState != null) {
                    // read viewModel.secondaryDevice.getValue()
                    viewModelGetSecondaryDevice = viewModelState.getValue();
                }
        }
        // 0x18 is device 0x8 plus full 0x10. A state or view model change alone, 0x1 or 0x4,
        // leaves the primary image and the title untouched.
        if ((dirtyFlags & 0x18L) != 0) {
                com.quavorio.BindingAdapters.loadDeviceImage(this.buttonPrimary, device);
                com.quavorio.BindingAdapters.setDeviceNameText(this.titleText, device);
        }
        // Runs only on a full refresh, because mCallback1 never changes.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
                // The secondary device is null when the view model, its LiveData or the LiveData's
                // value is null.
                com.quavorio.BindingAdapters.setImageIfSameDevice(this.buttonSecondary, viewModelGetSecondaryDevice, device);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is never checked. The fields are read at click time, not at bind time.
        com.quavorio.calvolin.CalvoLinTwsActivity activity = this.activity;
        com.quavorio.discover.bean.CalvoLinDevice device = this.device;

        // With no activity set the click does nothing. The device may be null and is passed as it
        // is.
        if (activity != null) {
            activity.selectDevice(device);
        }
    }
}
