/*
 * Binds the debug screen: a RecyclerView whose adapter comes from the model and whose items come
 * from the view model, and a title. The title's visibility follows the device list, and a tap on
 * it calls showPartyLightGroupOta on the activity. The view model exposes devices both as an
 * ObservableArrayList (local field 0) and as LiveData (local field 1). executeBindings registers
 * both, so their changes come back through onFieldChange and set bits 0x1 and 0x2. Setters and
 * observers only set dirty bits and request a rebind. executeBindings reads the bits once and
 * updates only the views that depend on them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.DebugAdapter;
import com.quavorio.debug.DebugActivity;
import com.quavorio.debug.DebugActivityViewModel;

import java.util.List;

public class DebugActivityBinding4 extends BaseDebugBinding implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.debugContainer, 3);
        sViewsWithIds.put(ResourceIds.debugHeaderText, 4);
    }
    // views
    private final ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback;

    public DebugActivityBinding4(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DebugActivityBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields: the devices list and the devices LiveData. These
        // match local ids 0 and 1 in onFieldChange and in the two register calls in
        // executeBindings.
        super(bindingComponent, root, 2
            , (ConstraintLayout) bindings[3]
            , (RecyclerView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.list.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        mCallback = new ClickHandler(this, 1);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x20 alone gives a full rebind, because every mask tested in
                // executeBindings (0x33, 0x31, 0x32, 0x24 and 0x20) includes it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration.
        // Returning true tells ViewDataBinding that the binding is now dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeItems(((ObservableArrayList) object), fieldId);
            case 1 :
                return onChangeLiveData(((androidx.lifecycle.MutableLiveData) object), fieldId);
        }
        return false;
    }
    private boolean onChangeLiveData(androidx.lifecycle.MutableLiveData LiveData, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets a bit. Any other id returns false and leaves the flags
            // unchanged.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItems(ObservableArrayList items, int fieldId) {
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
    public void setActivity(DebugActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // onClick reads activity at tap time, so bit 0x8 matches no mask in executeBindings
            // and the pass only clears it.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setModel(DebugAdapter Model) {
        this.model = Model;
        synchronized(this) {
            // Example: setModel alone leaves the flags at 0x4. Only the 0x24 test passes, so
            // setGridAdapter runs and neither device source is re-read.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // activity
        DebugActivity activity = this.activity;
        // activity != null
        boolean activityJavaLangObjectNull = false;

        // With no activity set, a tap on the title does nothing.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {

            activity.showPartyLightGroupOta();
        }
    }

    @Override
    public void setViewModel(DebugActivityViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Example: setViewModel alone gives 0x10, which passes the 0x33, 0x31 and 0x32 tests.
            // Both device sources are re-read and re-registered, and the list items and title
            // visibility refresh. The grid adapter (0x24) is left as it is.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // model
        DebugAdapter model = this.model;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.getDevices()
        ObservableArrayList viewModelDevices = null;
        // viewModel.getDevicesLiveData()
        androidx.lifecycle.LiveData viewModelDevicesLiveData = null;
        // value held by viewModel.getDevicesLiveData()
        List viewModelDevicesLiveDataGetValue = null;
        // viewModel
        DebugActivityViewModel viewModel = this.viewModel;

        // With a null viewModel the device values stay null, so both register calls and both
        // adapters receive null.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if ((dirtyFlags & 0x33L) != 0) {

            // 0x31 covers a change in the devices list (0x1), a new viewModel (0x10) or a full
            // rebind (0x20).
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModelJavaLangObjectNull) {
                    // read viewModel.getDevices()
                    viewModelDevices = viewModel.getDevices();
                }
                // Registering again on each of these passes means the binding observes the list
                // that the current viewModel returns, so changes to that list arrive as local
                // field 0.
                updateRegistration(0, viewModelDevices);
            }
            if ((dirtyFlags & 0x32L) != 0) {

                if (viewModelJavaLangObjectNull) {
                    // read viewModel.getDevicesLiveData()
                    viewModelDevicesLiveData = viewModel.getDevicesLiveData();
                }
                updateLiveDataRegistration(1, viewModelDevicesLiveData);

                // getValue is null until the LiveData holds a value, and that null then goes to
                // setAdapterListItems.
                if (viewModelDevicesLiveData != null) {
                    // read the value of viewModel.getDevicesLiveData()
                    viewModelDevicesLiveDataGetValue = (List) viewModelDevicesLiveData.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            BindingAdapters.setAdapterListItems(this.list, viewModelDevicesLiveDataGetValue);
        }
        // Depends only on model (0x4) and a full rebind (0x20).
        if ((dirtyFlags & 0x24L) != 0) {

            BindingAdapters.setGridAdapter(this.list, model, 1);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            this.title.setOnClickListener(mCallback);
        }
        // Visibility is computed from the ObservableArrayList, not from the LiveData value, so it
        // follows bit 0x1 rather than 0x2.
        if ((dirtyFlags & 0x31L) != 0) {

            BindingAdapters.setVisibilityIfAnyDevice(this.title, viewModelDevices);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.devices
        flag 1 (0x2L): viewModel.devicesLiveData
        flag 2 (0x4L): model
        flag 3 (0x8L): activity
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
