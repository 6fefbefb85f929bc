/*
 * Binds a status layout whose single image view shows a spinner animation driven by a Boolean
 * pairing LiveData taken from the activity. Setting the activity, or a change in that LiveData,
 * marks bits in __dirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits, re-reads the LiveData, re-registers it as observed slot 0 and hands its value to the
 * spinner adapter. The view model is only stored and plays no part in binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.quavorio.BindingAdapters;
import com.quavorio.calvolin.CalvoLinTwsActivity;
import com.quavorio.calvolin.CalvoLinTwsViewModel;

public class CalvoLinTwsStatusBinding extends CalvoLinTwsActivityBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sparseIds = null;
    @NonNull
    private final LinearLayout rootLayout1;
    /**
     * Bits: 0x1 pairing value changed, 0x2 activity replaced, 0x8 full invalidation; starting at
     * -1 sets them all until the first executeBindings.
     */
    private long __dirtyFlags = -1L;

    public CalvoLinTwsStatusBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(
            bindingComponent, view, 2,
            INCLUDES,
            sparseIds));
    }
    private CalvoLinTwsStatusBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view,
            @NonNull Object[] bindings) {
        // One observed slot, local id 0, is reserved for the pairing LiveData; bindings[1] is the
        // image view and bindings[0] the root.
        super(bindingComponent, view, 1
        , (ImageView) bindings[1]
        );
        this.imageView.setTag(null);
        this.rootLayout1 = (LinearLayout) bindings[0];
        this.rootLayout1.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return __dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough because 0x8 alone falls inside the 0xb
                // mask that triggers a full re-read.
                __dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangePairingState((LiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangePairingState(LiveData<Boolean> PairingState, int fieldId) {
        // Only fieldId 0, a change of the LiveData's value, counts; any other id returns false and
        // marks nothing.
        if (fieldId == 0) {
            synchronized(this) {
                __dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable CalvoLinTwsActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            __dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable CalvoLinTwsViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during binding sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = __dirtyFlags;
            __dirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> activityPairing = null;
        java.lang.Boolean activityPairingGetValue = null;
        CalvoLinTwsActivity activity = mActivity;

        // 0xb is 0x1|0x2|0x8, so a new activity, a pairing change or a full invalidation each
        // trigger the read.
        if ((dirtyFlags & 0xbL) != 0) {
                if (activity != null) {
                    activityPairing = activity.getPairing();
                }
                // Runs even when activityPairing is null, so slot 0 always follows the current
                // activity's LiveData; later value changes reach onFieldChange as local id 0.
                this.updateLiveDataRegistration(0, activityPairing);
                if (activityPairing != null) {
                    activityPairingGetValue = activityPairing.getValue();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The value is null when there is no activity, no LiveData or no value yet, and it is
            // passed on unchanged.
            BindingAdapters.setSpinnerAnimation(this.imageView, activityPairingGetValue);
        }
    }
}
