/*
 * Binds a device setup screen: it shows the image of the device held by the dialog info, and it
 * wires the two halves of a double button to the auth flow. Each setter stores its variable, sets
 * a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits
 * and updates only the views whose bits are set. Button clicks go through ClickHandler objects,
 * which call onClick with their id, and onClick reads the current flow at the moment of the click.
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

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.oobe.BleOobeDialog;
import app.oobe.BleOobeViewModel;

import com.quavorio.BindingAdapters;
import com.quavorio.oobe.ble.flow.BaseAuthFlow;
import com.quavorio.widget.ComponentButtonDoubleMini;

public class DeviceSetupBinding extends OobeBleFlowBinding3 implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the layout ids of the text and content views to slots 3 and 4 of the five-slot
        // array that mapBindings fills; the constructor reads those slots back by the same
        // numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.deviceSetupText, 3);
        sViewsWithIds.put(ResourceIds.deviceSetupContent, 4);
    }

    // views
    @NonNull
    private final ConstraintLayout mRoot;

    private final View.OnClickListener mCallbackDevice;

    private final View.OnClickListener mCallbackState;

    // runtime
    private long mDirtyFlags = -1L;

    public DeviceSetupBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DeviceSetupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ComponentButtonDoubleMini) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (TextView) bindings[3]
        );
        // Clearing the tags drops the markers that mapBindings used to find these views.
        imageView.setTag(null);
        button.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackDevice = new ClickHandler(this, 2);
        mCallbackState = new ClickHandler(this, 1);
        invalidateAll();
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
            // Replaces all flags with 8 rather than or-ing it in; 8 lies inside both masks in
            // executeBindings (0xa and 0x8), so every view update runs.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int variableId) {
        // This layout observes no fields, so every change notification is ignored and causes no
        // rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void setInfo(@Nullable BleOobeDialog Info) {
        this.mInfo = Info;
        synchronized (this) {
            // Bit 2 is in mask 0xa only, so a new info reloads the device image and leaves the
            // click listeners as they are.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFlow(@Nullable BaseAuthFlow Flow) {
        this.mFlow = Flow;
        synchronized (this) {
            // Bit 1 is in neither mask of executeBindings, because no view reads the flow during
            // binding; onClick reads mFlow when a click happens, so a new flow applies from the
            // next click.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            // Case 1 comes from mCallbackState and calls onRetry, case 2 from mCallbackDevice and
            // calls onStart; an unknown id or a null flow does nothing.
            case 1: {
                // flow
                BaseAuthFlow flow = mFlow;
                // flow != null
                boolean flowJavaLangObjectNull = false;



                flowJavaLangObjectNull = (flow) != (null);
                if (flowJavaLangObjectNull) {


                    flow.onRetry();
                }
                break;
            }
            case 2: {
                // flow
                BaseAuthFlow flow = mFlow;
                // flow != null
                boolean flowJavaLangObjectNull = false;



                flowJavaLangObjectNull = (flow) != (null);
                if (flowJavaLangObjectNull) {


                    flow.onStart();
                }
                break;
            }
        }
    }

    @Override
    public void setPresenter(@Nullable BleOobeViewModel Presenter) {
        // Only stores the presenter: no dirty bit is set, no rebind is requested, and
        // executeBindings does not read it.
        this.mPresenter = Presenter;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter called while the views update
        // sets fresh bits and requests another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field mInfo
        BleOobeDialog info = mInfo;
        // field mInfo.device
        com.quavorio.discover.bean.BaseDevice infoDevice = null;
        // mInfo != null
        boolean mInfoJavaLangObjectNull = false;

        // Example: after setInfo alone dirtyFlags is 2, and 2 & 0xa is 2, so the image reloads;
        // after setFlow alone it is 1, and neither block runs.
        if ((dirtyFlags & 0xaL) != 0) {





                // read mInfo != null
                mInfoJavaLangObjectNull = (info) != (null);
                if (mInfoJavaLangObjectNull) {




                    infoDevice = info.getDevice();
                }
                // Runs even when info or its device is null, passing a null device in that case.
                BindingAdapters.loadDeviceImage(this.imageView, infoDevice);
        }
        if ((dirtyFlags & 0x8L) != 0) {




            // Set only on the full bind (bit 8), since the callback objects never change: the
            // negative side gets the retry callback and the positive side the start callback.
            com.quavorio.BindingAdapters.setNegativeClickListener(this.button, mCallbackState);
            com.quavorio.BindingAdapters.setPositiveClickListener(this.button, mCallbackDevice);
        }
    }
}
