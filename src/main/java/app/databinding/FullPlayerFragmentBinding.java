/*
 * Binds a player screen's container view to the fragment its activity currently holds. The
 * activity's fragmentHolder LiveData is observed in local slot 0. Whenever the activity or the
 * held value changes, executeBindings hands the container, the activity, the tag "top" and the
 * current fragment to BindingAdapters.bindFragment2. Dirty bits are 0x1 for the LiveData value,
 * 0x2 for the activity and 0x4 for a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FullPlayerFragmentBinding extends FullPlayerBinding3  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No ids are mapped here, so the bindings array holds only the root in slot 0 and the
     * container in slot 1.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout mRootView;

    public FullPlayerFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FullPlayerFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 reserves the slot that updateLiveDataRegistration uses for fragmentHolder.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[1]
            );
        this.container.setTag(null);
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside the 0x7 mask, so the first pass registers the LiveData and
                // binds the fragment.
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
    public void setActivity(com.quavorio.music.player.FullPlayerActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // Bit 0x2 makes the next pass read fragmentHolder again from the new activity and move
            // the registration to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the fragmentHolder LiveData. A notification from any other slot is
                // ignored.
                return onFragmentChanged((androidx.lifecycle.LiveData<com.quavorio.music.player.AbsFullFragment>) object, fieldId);
        }
        return false;
    }
    private boolean onFragmentChanged(androidx.lifecycle.LiveData<com.quavorio.music.player.AbsFullFragment> Fragment, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the whole LiveData value. A new fragment posted to the holder sets 0x1
            // and schedules a rebind.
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
        com.quavorio.music.player.FullPlayerActivity activity = this.activity;
        androidx.lifecycle.LiveData<com.quavorio.music.player.AbsFullFragment> fragmentLiveData = null;
        com.quavorio.music.player.AbsFullFragment fragmentLiveDataGetValue = null;

        // Any dirty bit re-reads both the holder and its value, so a value change alone still goes
        // through getFragmentHolder.
        if ((dirtyFlags & 0x7L) != 0) {



                if (activity != null) {
                    // read activity.fragmentHolder
                    fragmentLiveData = activity.getFragmentHolder();
                }
                // With a null activity, this passes null and removes the observer from any earlier
                // holder.
                updateLiveDataRegistration(0, fragmentLiveData);


                if (fragmentLiveData != null) {
                    // read activity.fragmentHolder.getValue()
                    fragmentLiveDataGetValue = fragmentLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The condition matches the read above. bindFragment2 can receive a null activity or a
            // null fragment when either is missing.
            com.quavorio.BindingAdapters.bindFragment2(this.container, activity, "top", fragmentLiveDataGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragmentHolder
        flag 1 (0x2L): activity
        flag 2 (0x4L): null
    flag mapping end*/
}
