/*
 * Binds a pairing screen's layout to three inputs: an activity that supplies a hasDevice LiveData
 * and handles clicks, a view model that supplies a ScanResults LiveData, and an adapter host for
 * the list. Each setter and each LiveData change sets one bit in dirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits and refreshes only the views that depend on
 * them. The button's enabled state follows hasDevice, the RecyclerView's items follow ScanResults,
 * and the RecyclerView's adapter follows the host. A button click calls back into the activity
 * through onClickCallback.
 */
package app.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.discover.bean.CalvoLinDevice;
import com.quavorio.calvolin.CalvoLinDeviceAdapter;
import com.quavorio.calvolin.CalvoLinTwsActivity;
import com.quavorio.calvolin.CalvoLinTwsViewModel;

import java.util.List;

public class CalvoLinTwsBinding14 extends CalvoLinTwsBinding13 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only the two views without binding expressions are listed here, in slots 3 and 4;
     * mapBindings finds slots 0 to 2 (root, button and list) through their binding tags.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(ResourceIds.twsText, 3);
        viewsWithIds.put(ResourceIds.twsFrame, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final RecyclerView recyclerView;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    public CalvoLinTwsBinding14(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the size of the bindings array that mapBindings fills: slots 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private CalvoLinTwsBinding14(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields, which matches ids 0 and 1 handled in
        // onFieldChange; bindings[1] becomes nextButton.
        super(bindingComponent, root, 2
            , (com.galsaza.view.component.ComponentButton) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag that mapBindings used to find this view, so the view's tag is free for
        // other use.
        this.nextButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        // Replaces the all-ones start value of dirtyFlags with the single full-rebind bit, so the
        // first pass runs every block in executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask tested in executeBindings, so all views are refreshed
                // and both LiveData fields are registered again.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for hasDevice, 1 for
        // ScanResults; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeActivityState((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeDeviceList((LiveData<List<CalvoLinDevice>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityState(LiveData<Boolean> ActivityState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDeviceList(LiveData<List<CalvoLinDevice>> DeviceList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable CalvoLinTwsActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // 0x8 falls within the 0x29 mask, so the next pass reads hasDevice from the new
            // activity and moves the slot 0 observer to it.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setHost(@Nullable CalvoLinDeviceAdapter Host) {
        this.mHost = Host;
        synchronized(this) {
            // 0x4 appears only in the 0x24 mask, so a new host resets just the list adapter and
            // leaves the button and items alone.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass sets its bit again and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CalvoLinDeviceAdapter host = mHost;
        CalvoLinTwsActivity activity = mActivity;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityState = null;
        java.lang.Boolean activityStateGetValue = false;
        CalvoLinTwsViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.util.List<com.quavorio.discover.bean.CalvoLinDevice>> ScanResults = null;
        java.util.List<com.quavorio.discover.bean.CalvoLinDevice> ScanResultsGetValue = null;

        // 0x29 is 0x20, 0x8 and 0x1: a full rebind, a new activity, or a hasDevice change.
        if ((dirtyFlags & 0x29L) != 0) {



                if (activity != null) {
                    // read activity.hasDevice
                    activityState = activity.getHasDevice();
                }
                // With no activity, this registers null, which removes any observer left on slot 0
                // from an earlier activity.
                updateLiveDataRegistration(0, activityState);


                if (activityState != null) {
                    // read activity.hasDevice.getValue()
                    activityStateGetValue = activityState.getValue();
                }
        }
        // 0x32 is 0x20, 0x10 and 0x2: a full rebind, a new view model, or a ScanResults change.
        if ((dirtyFlags & 0x32L) != 0) {



                if (viewModel != null) {
                    // read viewModel.ScanResults
                    ScanResults = viewModel.getScanResults();
                }
                updateLiveDataRegistration(1, ScanResults);


                if (ScanResults != null) {
                    // read viewModel.ScanResults.getValue()
                    ScanResultsGetValue = ScanResults.getValue();
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            this.nextButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // safeUnbox turns a null hasDevice value into false.
            com.quavorio.BindingAdapters.setButtonEnabledType(this.nextButton, ViewDataBinding.safeUnbox(activityStateGetValue));
        }
        if ((dirtyFlags & 0x32L) != 0) {
            com.quavorio.BindingAdapters.setAdapterListItems(this.recyclerView, ScanResultsGetValue);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            com.quavorio.BindingAdapters.setGridAdapter(this.recyclerView, host, 1);
        }
    }
    @Override
    public final void onClickCallback(int sourceId , android.view.View callbackArg_0) {
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity

        CalvoLinTwsActivity activity = mActivity;


        // mActivity is read at click time, so a later setActivity takes effect without replacing
        // the listener, and clicks are ignored while it is null.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {




            activity.onPairClick();
        }
    }

    @Override
    public void setViewModel(@Nullable CalvoLinTwsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        // 0x10 only appears in the 0x32 mask, so a new view model re-reads and re-registers
        // ScanResults only.
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity.hasDevice
        flag 1 (0x2L): viewModel.ScanResults
        flag 2 (0x4L): host
        flag 3 (0x8L): activity
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.mDirtyFlags
    flag mapping end*/
}
