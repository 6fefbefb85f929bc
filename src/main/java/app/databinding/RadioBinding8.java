/*
 * Binds a layout's icon to an activity's connected LiveData and drives the icon's spinner
 * animation from its value. setActivity raises bit 0x2, invalidateAll raises 0x4, and a change
 * reported by the observed LiveData raises 0x1 through onFieldChange. Any of these makes
 * executeBindings re-read the LiveData, re-register it in slot 0, and pass its current value to
 * setSpinnerAnimation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.radio.RadioActivity;

public class RadioBinding8 extends RadioBinding7  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only one view is found by id, into slot 2 of the 3-slot array; slots 0 and 1 hold the
        // tagged root and icon.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.Nl, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout root;

    public RadioBinding8(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RadioBinding8(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, slot 0, which holds the connected
        // LiveData.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.iconImage.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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

    @Override
    public void setActivity(@Nullable RadioActivity activity) {
        this.mActivity = activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so any other slot id returns false and
                // causes no rebind.
                return onChangeActivityLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> ActivityLiveData, int fieldId) {
        // Only fieldId 0 marks the binding dirty; returning true lets the framework schedule a
        // rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean androidxLifecycleLiveDataValueConnected0 = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityConnected = null;
        com.quavorio.radio.RadioActivity activity = this.mActivity;

        // 0x7 covers all three bits, so a LiveData change, a new activity and a full invalidate
        // all take this same path.
        if ((dirtyFlags & 0x7L) != 0) {
                if (activity != null) {
                    // read activity.connected
                    activityConnected = activity.getConnected();
                }
                // Registering again on every pass moves observation to the new activity's
                // LiveData; with no activity the slot is given null.
                updateLiveDataRegistration(0, activityConnected);

                // The value stays null when there is no LiveData or it holds no value yet, and
                // that null is passed to setSpinnerAnimation unchanged.
                if (activityConnected != null) {
                    // read activity.connected.value
                    androidxLifecycleLiveDataValueConnected0 = activityConnected.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.setSpinnerAnimation(this.iconImage, androidxLifecycleLiveDataValueConnected0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
