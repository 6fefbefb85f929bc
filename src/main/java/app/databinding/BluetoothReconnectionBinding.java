/*
 * Binds the reconnect screen's views to a BluetoothReconnectionActivity. The toggle button's
 * checked state follows the activity's getAutoReconnect() LiveData. Clicks on the image and the
 * toggle go through ClickHandler ids back to onClick, which calls close() or startReconnect() on
 * the current activity. invalidateAll, setActivity and the LiveData observer (through
 * onFieldChange) record pending work as bits in mDirtyFlags. requestRebind later runs
 * executeBindings, which takes and clears those bits under the object lock and touches only the
 * views they cover. Until setActivity supplies a non-null activity, the toggle is bound unchecked
 * and both clicks do nothing.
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

import app.R;

import app.callback.ClickHandler;

import com.quavorio.product.reconnect.BluetoothReconnectionActivity;

public class BluetoothReconnectionBinding extends BluetoothReconnectBinding implements ClickHandler.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that have ids but no binding expressions to array slots 3 to 5, after the slots 0
     * to 2 that mapBindings fills from tagged views; the constructor relies on these exact indices
     * when it casts the array entries.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.reconnectLayout, 3);
        sViewsWithIds.put(R.id.reconnectTitle, 4);
        sViewsWithIds.put(R.id.toggleTitle, 5);
    }
    /**
     * Bit set of pending rebind work, laid out as in the flag mapping at the end of the class;
     * every read and write happens under synchronized(this). The -1 start value is replaced by the
     * constructor's invalidateAll before any binding runs.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout14;
    // listeners
    private final android.view.View.OnClickListener imageClickListener;
    private final android.view.View.OnClickListener toggleClickListener;

    public BluetoothReconnectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the three tagged views plus the three ids in sViewsWithIds; the private
        // constructor below unpacks the array by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BluetoothReconnectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of locally observed fields; it matches the single LiveData registered
        // under local field id 0 in executeBindings.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.ToggleButton) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
        );
        // Clearing the tags removes the markers that mapBindings used to find these views, so the
        // views carry no leftover tag.
        this.imageView.setTag(null);
        this.rootLayout14 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout14.setTag(null);
        this.toggleButton.setTag(null);
        setRootTag(root);
        // listeners
        this.imageClickListener = new ClickHandler(this, 1);
        this.toggleClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                    // Setting only the initial-binding bit is enough for a full pass, because 0x4
                    // falls inside both masks tested in executeBindings (0x7 and 0x4).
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the autoReconnect LiveData registered in executeBindings; any
                // other local id is not observed here and reports no change.
                return onChangeConnected((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConnected(LiveData<Boolean> Connected, int fieldId) {
        // Only a change notification with field id 0 marks the connected bit and asks for a
        // rebind; other ids return false and leave the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the bits and zeroing them in one locked step means a change that arrives
            // while views are being updated sets fresh bits for the next pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Boolean> autoReconnect = null;
        boolean autoReconnectBoolean = false;
        BluetoothReconnectionActivity activity = this.activity;
        Boolean autoReconnectGetValue = null;

        // Any of the three bits forces a re-read. For example, after setActivity alone the flags
        // are 0x2, so 0x2 & 0x7 is non-zero and the LiveData is fetched again, but 0x2 & 0x4 is
        // zero and the listeners are not reattached.
        if ((dirtyFlags & 0x7L) != 0) {


                if (activity != null) {
                    // read activity.getAutoReconnect()
                    autoReconnect = activity.getAutoReconnect();
                }
                // Moves the observer for local field 0 onto the current LiveData; when the
                // activity is null, autoReconnect stays null and any earlier registration is
                // dropped.
                updateLiveDataRegistration(0, autoReconnect);


                if (autoReconnect != null) {
                    // read activity.getAutoReconnect().getValue()
                    autoReconnectGetValue = autoReconnect.getValue();
                }


                // read ViewDataBinding.safeUnbox(activity.getAutoReconnect().getValue())
                autoReconnectBoolean = ViewDataBinding.safeUnbox(autoReconnectGetValue);
        }
        // Listeners are fixed objects, so they are attached only on the initial pass (bit 0x4) and
        // never on later data changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.imageView.setOnClickListener(this.imageClickListener);
            this.toggleButton.setOnClickListener(this.toggleClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Uses the same 0x7 mask as the read above, so autoReconnectBoolean is only written to
            // the toggle when it was actually computed in this pass.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleButton, autoReconnectBoolean);
        }
    }
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // The activity is read at click time, so a click always reaches whichever activity is set
        // now; with a null activity the click is ignored, and an unknown sourceId falls through
        // the switch doing nothing.
        switch(sourceId) {
            // activity.close()
            case 1: {
                BluetoothReconnectionActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.close();
                }
                break;
            }
            // activity.startReconnect()
            case 2: {
                BluetoothReconnectionActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {


                    activity.startReconnect();
                }
                break;
            }
        }
    }
    @Override
    public void setActivity(@Nullable BluetoothReconnectionActivity Activity) {
        // The new activity is stored before its bit is set, so the rebind that follows reads this
        // activity's LiveData.
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding's bindable property id 1 and then schedules
        // executeBindings, which sees bit 0x2.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): connected
        flag 1 (0x2L): activity
        flag 2 (0x4L): initial binding
    flag mapping end*/
}
