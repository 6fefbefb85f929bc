/*
 * Binds the QR scanning screen to a ScanQRCodeActivity, reading two LiveData values from it and
 * wiring two click targets back to it. setActivity sets flag 0x4, and each observed LiveData
 * change arrives through onFieldChange and sets its own flag: 0x1 for the hint text and 0x2 for
 * control visibility. invalidateAll sets 0x8. executeBindings takes and clears the flags under the
 * lock, then updates only the views whose inputs are flagged: the hint text, the bottom bar's
 * visibility and the top margin, plus the click listeners on a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;

public class ScanQRCodeBinding extends ScanQrCodeBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The camera preview is slot 5, found by id; slots 0 to 4 are the views whose tags the
        // constructor clears.
        sViewsWithIds.put(ResourceIds.preview_view, 5);
    }

    // views
    private final ConstraintLayout rootLayout15;
    // listeners
    private final View.OnClickListener callback2;
    private final View.OnClickListener callback1;

    public ScanQRCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ScanQRCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves observer slots 0 and 1, used by the hint text and
        // visibility LiveData registered in executeBindings.
        super(bindingComponent, root, 2
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[4]
                , (androidx.camera.view.PreviewView) bindings[5]
                , (android.widget.TextView) bindings[3]
                );
        this.rootLayout.setTag(null);
        this.iconView.setTag(null);
        this.bottomBar.setTag(null);
        this.rootLayout15 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout15.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        // listeners
        callback2 = new ClickHandler(this, 2);
        callback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidation bit 0x8, which every mask in executeBindings
                // includes, so the next pass refreshes every view and reattaches the listeners.
                mDirtyFlags = 0x8L;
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

    // 1 is the id under which the activity variable is notified
        public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((com.quavorio.qrcode.ScanQRCodeActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.quavorio.qrcode.ScanQRCodeActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // Bit 0x4 is in the 0xd, 0xe and 0xc masks, so a new activity rereads both LiveData
            // values, re-registers their observers and recomputes the margin. The listeners stay
            // as they are, since they read the field at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for the hint text and 1
        // for the visibility value; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onStringLiveDataChanged((LiveData<String>) object, fieldId);
            case 1 :
                return onBooleanLiveDataChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onStringLiveDataChanged(LiveData<String> StringLiveData, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the change reported for the LiveData value as a whole; returning true
            // makes the base class schedule a rebind with bit 0x1 set.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onBooleanLiveDataChanged(LiveData<Boolean> BooleanLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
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
        com.quavorio.qrcode.ScanQRCodeActivity activity = this.activity;
        int activityGetStatusHeight = 0;
        LiveData<String> activityHintText = null;
        String hkStringHintText = null;
        LiveData<Boolean> activityShowControl = null;
        java.lang.Boolean hkBooleanShowControl = null;

        // The bits are 0x1 for the hint LiveData, 0x2 for the visibility LiveData, 0x4 for the
        // activity and 0x8 for full invalidation; the 0xf test skips every read when nothing is
        // dirty.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd combines 0x1, 0x4 and 0x8. With flags 0x1 after a hint change, 0x1 & 0xd is 0x1
            // while 0x1 & 0xe and 0x1 & 0xc are 0, so only the text is reread and visibility and
            // margin are left untouched.
            if ((dirtyFlags & 0xdL) != 0) {
                if (activity != null) {
                    // read activity.getHkStringHintText()
                    activityHintText = activity.getScanTitle();
                }
                // Called even when the LiveData is null, which clears the observer in slot 0, so a
                // replaced or removed activity stops feeding updates.
                updateLiveDataRegistration(0, activityHintText);
                if (activityHintText != null) {
                    hkStringHintText = activityHintText.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (activity != null) {
                    // read activity.getHkBooleanShowControl()
                    activityShowControl = activity.getGalleryEntranceVisible();
                }
                updateLiveDataRegistration(1, activityShowControl);
                if (activityShowControl != null) {
                    hkBooleanShowControl = activityShowControl.getValue();
                }
            }
            // The status bar height has no LiveData, so it is reread only when the activity
            // changes or everything is invalidated; with no activity the margin is set to 0.
            if ((dirtyFlags & 0xcL) != 0) {
                if (activity != null) {
                    // read activity.getStatusHeight()
                    activityGetStatusHeight = activity.getStatusBarHeight();
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            BindingAdapters.setViewTopMargin(this.rootLayout, activityGetStatusHeight);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.iconView.setOnClickListener(callback1);
            this.bottomBar.setOnClickListener(callback2);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapters.setVisibleIfTrue(this.bottomBar, hkBooleanShowControl);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, hkStringHintText);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId ,View callbackArg_0) {
        // Source 1 comes from iconView and source 2 from bottomBar. The activity is read once into
        // a local, so the null check and the call use the same object; with no activity the click
        // is dropped.
        switch(sourceId) {
            case 1: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                com.quavorio.qrcode.ScanQRCodeActivity activity = this.activity;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.cancelAndFinish();
                }
                break;
            }
            case 2: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                com.quavorio.qrcode.ScanQRCodeActivity activity = this.activity;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.openGallery();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
