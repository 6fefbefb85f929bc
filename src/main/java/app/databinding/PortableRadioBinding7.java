/*
 * Concrete data binding bound to a PortableRadioActivity. It observes a LiveData taken from the
 * activity and passes its value to a spinner-animation adapter on the image view. Changes are
 * tracked in mDirtyFlags: bit 1 marks a change of the observed LiveData, bit 2 a new activity and
 * bit 4 a full invalidation. Setters and observers set bits and request a rebind, and
 * executeBindings snapshots and clears them before updating the view.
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
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.portable.radio.PortableRadioActivity;

public class PortableRadioBinding7 extends PortableRadioActivityBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts as -1 so every bit is set and hasPendingBindings reports true before the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The text view is mapped to slot 2 of the three-slot bindings array read by the private
        // constructor; slot 0 is the root layout and slot 1 the image view.
        sViewsWithIds.put(ResourceIds.portableRadioText, 2);
    }

    public PortableRadioBinding7(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private boolean onChangeActivityState(LiveData<Boolean> activityState, int localFieldId) {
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

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeActivityState((LiveData) object, fieldId);
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable PortableRadioActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        LiveData<Boolean> activityState = null;
        PortableRadioActivity activity = this.mActivity;
        Boolean activityIsLoading = null;

        // Mask 7 covers all three bits, so any LiveData change, a new activity or invalidateAll
        // reruns this block. With a null activity, the registration at slot 0 is cleared and the
        // adapter receives null.
        if ((dirtyFlags & 7L) != 0) {
            if (activity != null) {
                activityState = activity.getFavourite();
            }

            updateLiveDataRegistration(0, activityState);

            if (activityState != null) {
                activityIsLoading = activityState.getValue();
            }
        }
        if ((dirtyFlags & 7L) != 0) {
            BindingAdapters.setSpinnerAnimation(this.imageView, activityIsLoading);
        }
    }

    private PortableRadioBinding7(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.imageView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding before invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

}
