/*
 * Concrete data binding that reads four observable fields from the activity (a device name, two
 * line strings and a loading Boolean) and feeds them to image-path and visibility adapters. Each
 * field is registered in its own slot, and a change in slot 0, 1, 2 or 3 sets bit 1, 2, 4 or 8 of
 * mDirtyFlags. A new activity sets 0x10 and invalidateAll sets 0x40. executeBindings snapshots and
 * clears the flags, then recomputes and applies only the values whose own bit, or the activity or
 * invalidate bit, is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.ota.v5portable.V5PortableOtaActivity;
import com.quavorio.ota.v5portable.V5PortableOtaViewModel;

public class V5PortableOtaBinding2 extends V5PortableOtaActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so all bits are set and the first executeBindings runs every block.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These three views are mapped by ID into slots 5, 6 and 7 of the eight-slot array that
        // the private constructor reads.
        sViewsWithIds.put(ResourceIds.otaFirstView, 5);
        sViewsWithIds.put(ResourceIds.otaSecondView, 6);
        sViewsWithIds.put(ResourceIds.otaGuideline, 7);
    }

    public V5PortableOtaBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }


    /**
     * Slot 0 holds the second-line field registered in executeBindings. A change with fieldId 0
     * sets bit 1 and returns true so a rebind is scheduled; other field IDs are ignored.
     */
    private boolean onChangeFieldOne(ObservableField<String> fieldOne, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1 holds the device name field; its changes set bit 2.
     */
    private boolean onChangeFieldTwo(ObservableField<String> fieldTwo, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2 holds the loading Boolean field; its changes set bit 4.
     */
    private boolean onChangeFieldBoolean(ObservableField<Boolean> fieldBoolean, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 3 holds the first-line field; its changes set bit 8.
     */
    private boolean onChangeFieldFour(ObservableField<String> fieldFour, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFieldOne((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeFieldTwo((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeFieldBoolean((ObservableField<Boolean>) object, fieldId);
            case 3:
                return onChangeFieldFour((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable V5PortableOtaActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable V5PortableOtaViewModel viewModel1) {
        this.mViewModel = viewModel1;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        V5PortableOtaActivity activity = this.mActivity;
        String activityDeviceName = null;
        String activityFirstLine = null;
        String activitySecondLine = null;
        Boolean activityIsLoading = null;
        boolean activityIsLoadingNot = false;

        // 0x5f is the union of bits 1, 2, 4, 8, 0x10 and 0x40, so this outer block runs for any
        // tracked change. Each inner block then tests its own field bit plus 0x10 and 0x40.
        if ((dirtyFlags & 0x5fL) != 0) {
            if ((dirtyFlags & 0x51L) != 0) {
                ObservableField<String> secondLineField = null;
                if (activity != null) {
                    // read activity.getSecondLine()
                    secondLineField = activity.getSecondLine();
                }
                // Registering a null field when the activity is null drops any earlier observation
                // in slot 0.
                updateRegistration(0, secondLineField);

                if (secondLineField != null) {
                    activitySecondLine = secondLineField.get();
                }
            }
            // For example, when only the device name changes the snapshot is 2, so 0x52 matches
            // while 0x51, 0x54 and 0x58 do not. Only this field is reread and only the deviceImage
            // path is reloaded.
            if ((dirtyFlags & 0x52L) != 0) {
                ObservableField<String> deviceNameField = null;
                if (activity != null) {
                    // read activity.getDeviceName()
                    deviceNameField = activity.getDeviceName();
                }
                updateRegistration(1, deviceNameField);

                if (deviceNameField != null) {
                    activityDeviceName = deviceNameField.get();
                }
            }
            if ((dirtyFlags & 0x54L) != 0) {
                ObservableField<Boolean> loadingField = null;
                if (activity != null) {
                    // read activity.getLoading()
                    loadingField = activity.getLoading();
                }
                updateRegistration(2, loadingField);

                if (loadingField != null) {
                    activityIsLoading = loadingField.get();
                }
                // read safeUnbox(activityIsLoading)
                activityIsLoadingNot = ViewDataBinding.safeUnbox(activityIsLoading);
                // read !safeUnbox(activityIsLoading)
                activityIsLoadingNot = !activityIsLoadingNot;
            }
            if ((dirtyFlags & 0x58L) != 0) {
                ObservableField<String> firstLineField = null;
                if (activity != null) {
                    // read activity.getFirstLine()
                    firstLineField = activity.getFirstLine();
                }
                updateRegistration(3, firstLineField);

                if (firstLineField != null) {
                    activityFirstLine = firstLineField.get();
                }
            }
        }
        if ((dirtyFlags & 0x54L) != 0) {
            // deviceImage gets the negated value and rootLayout gets the raw Boolean, which may still
            // be null.
            BindingAdapters.setVisibleIfTrue(this.deviceImage, activityIsLoadingNot);
            BindingAdapters.setVisibleIfTrue(this.rootLayout, activityIsLoading);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            // The device name string is passed as the image path for deviceImage.
            BindingAdapters.loadImagePath(this.deviceImage, activityDeviceName);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            BindingAdapters.loadImagePath(this.leftDeviceImage, activityFirstLine);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            BindingAdapters.loadImagePath(this.rightDeviceImage, activitySecondLine);
        }
    }

    private V5PortableOtaBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots (0 to 3) used above. The bindings entries are passed
        // in the order the base constructor declares its views, not in slot order.
        super(bindingComponent, root, 4
                , (View) bindings[5]
                , (View) bindings[6]
                , (Guideline) bindings[7]
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[4]
                , (ImageView) bindings[3]
                , (ConstraintLayout) bindings[2]
        );
        // Clearing the tags drops the markers mapBindings used to find these views. Then
        // setRootTag links the root to this binding and invalidateAll schedules the first full
        // pass.
        this.deviceImage.setTag(null);
        this.layout.setTag(null);
        this.leftDeviceImage.setTag(null);
        this.rightDeviceImage.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
