/*
 * Setters store a variable, set its dirty bit and request a rebind. executeBindings then snapshots
 * and clears the bits under the lock, and reapplies only the blocks whose mask intersects them.
 * The device list is observed as LiveData in local field slot 0. A change to it comes back through
 * onFieldChange as bit 0x1, so the recycler view is refilled without any setter being called.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.BravoNixDeviceAdapter;
import com.quavorio.bravonix.BravoNixViewModel;
import com.quavorio.bravonix.fragment.DeviceSelectDialog;

import java.util.List;

/**
 * Binds the BravoNix screen: the back image closes the fragment, and the recycler view gets the
 * adapter and the activity's device list. Dirty bits: 0x1 is a device-list change, 0x2 the
 * adapter, 0x4 the activity, 0x10 the fragment and 0x20 a full invalidate.
 */
public class BravoNixBinding2 extends BravoNixBinding implements app.callback.ClickHandler.Listener {

    /**
     * The layout has no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the ids of the views that carry no binding expression to slots 3 and 4 of the
        // bindings array, so mapBindings can find them by id. Slots 0 to 2 are found through their
        // binding tags, which the constructor then clears with setTag(null).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.bravonix_top_layout, 3);
        sViewsWithIds.put(ResourceIds.bravonix_title_text, 4);
    }
    /**
     * All bits stay set only until the constructor's invalidateAll replaces them with 0x20.
     */
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout frameRoot;
    // listeners
    private final View.OnClickListener mCallback1;

    public BravoNixBinding2(DataBindingComponent bindingComponent, View root) {
        // There are five slots: root 0, back image 1, recycler 2, top layout 3 and title 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BravoNixBinding2(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // One local field, the device-list LiveData registered in executeBindings.
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[3]
                , (RecyclerView) bindings[2]
                , (TextView) bindings[4]
                );
        this.backImage.setTag(null);
        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.callback.ClickHandler(this, 1);
        // Without this call, the first pass would not set the click listener, the adapter or the
        // list.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true while any bit still waits for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x20 rather than ORing it in. Each mask in executeBindings (0x25, 0x20,
                // 0x22) contains 0x20, so a full invalidate reapplies everything.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(androidx.lifecycle.LiveData ViewModelState, int fieldId) {
        // Field id 0 means the LiveData's value changed. Returning true makes the base class
        // schedule a rebind that rereads the list.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(BravoNixViewModel ViewModel) {
        // executeBindings never reads mViewModel, so this setter sets no bit and requests no
        // rebind.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setFragment(DeviceSelectDialog Fragment) {
        // onClick reads mFragment when the tap happens, and no mask tests 0x10.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setActivity(BravoNixActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setAdapter(BravoNixDeviceAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the bits inside the same lock means a setter running during this pass sets
            // fresh bits for a later pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BravoNixDeviceAdapter adapter = this.mAdapter;
        BravoNixActivity activity = this.mActivity;
        androidx.lifecycle.LiveData activityGetDeviceListViewModelState = null;
        List activityGetDeviceListValue = null;

        if ((dirtyFlags & 0x25L) != 0) {


            if (activity != null) {
                // read activity.getDeviceList()
                activityGetDeviceListViewModelState = activity.getDeviceList();
            }
            // Moves observation to the LiveData now returned, or drops it when the activity or its
            // getter gives null. That keeps onFieldChange slot 0 tied to the current list source.
            updateLiveDataRegistration(0, activityGetDeviceListViewModelState);


            if (activityGetDeviceListViewModelState != null) {
                // read the current device list
                activityGetDeviceListValue = (List) activityGetDeviceListViewModelState.getValue();
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The listener object never changes, so it is installed only on a full invalidate.
            this.backImage.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // Runs on an adapter change (0x2) or a full invalidate.
            BindingAdapters.setBravoNixAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            BindingAdapters.setGenericListItems(this.recyclerView, activityGetDeviceListValue);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // fragment
        DeviceSelectDialog fragment = this.mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        // With no fragment set, a tap on the back image does nothing.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {



            fragment.close();
        }
    }
}
