/*
 * Drives the OTA screen from two LiveData sources and two injected objects: the activity's
 * view-style stream decides which of eight included layouts, plus the header and back button, are
 * visible and which state icons are shown, while the view model's target-device stream sets the
 * device image. Setters and LiveData callbacks only record bits in mDirtyFlags and request a
 * rebind; executeBindings() later snapshots those bits, recomputes just the affected outputs,
 * forwards activity and view model to every included binding and then executes their bindings. The
 * back button routes through ClickHandler to onCallbackClick().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;
import com.quavorio.ota.one.ViewStyle2;

public class OtaActivityBinding extends OneOtaBinding5 implements ClickHandler.ClickListener {
    /**
     * Filled once by the static block at the end of the class; mapBindings() in the public
     * constructor uses it to place the included layouts into the bindings array.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts;
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;
    private final ImageView backButton;
    private final OneOtaActivityBinding2 readyLayout;

    private final OneOtaBinding12 checkingLayout;

    private final OneOtaBinding6 transLayout;

    private final OneOtaBinding10 installLayout;

    private final OneOtaBinding successLayout;

    private final OneOtaBinding3 transErrLayout;

    private final OneOtaActivityBinding3 updateFailLayout;
    private final View.OnClickListener backClickListener;
    /**
     * Bits: 0x1 local field 0, 0x2 device LiveData, 0x4 view-style LiveData, 0x8 activity, 0x10
     * view model, 0x20 full rebind. Every mask tested in executeBindings() contains 0x20, so a
     * full rebind recomputes everything; the -1 start value is replaced by 0x20 when the
     * constructor calls invalidateAll().
     */
    private long mDirtyFlags = -1L;

    public OtaActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludedLayouts, sViewsWithIds));
    }

    /**
     * Reached through onFieldChange() for local field 2. Only fieldId 0 marks the view style dirty
     * with 0x4 and returns true; any other id is ignored and reported as unhandled.
     */
    private boolean onChangeOtaStateLiveData(androidx.lifecycle.LiveData<ViewStyle2> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    /**
     * Handles local field 0, whose object onFieldChange() casts to OneOtaBinding8; fieldId 0 sets
     * bit 0x1, any other id returns false.
     */
    private boolean onChangeReadyLayout(OneOtaBinding8 readyLayout_, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Bit 0x2 falls in mask 0x32, so the next pass reloads the device value and redraws the device
     * image without touching visibility.
     */
    private boolean onChangeDeviceLiveData(androidx.lifecycle.LiveData<CombinedDevice> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    /**
     * Own flags are read under the lock, but the included bindings are queried outside it; any
     * child with pending work makes the whole binding pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        if (readyLayout.hasPendingBindings()) {
            return true;
        }
        if (checkingLayout.hasPendingBindings()) {
            return true;
        }
        if (transLayout.hasPendingBindings()) {
            return true;
        }
        if (installLayout.hasPendingBindings()) {
            return true;
        }
        if (successLayout.hasPendingBindings()) {
            return true;
        }
        if (transErrLayout.hasPendingBindings()) {
            return true;
        }
        if (updateFailLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Assigns 0x20 rather than OR-ing it, dropping earlier bits, which loses nothing because 0x20
     * is in every mask. Each included binding is invalidated too, then one rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        header.invalidateAll();
        readyLayout.invalidateAll();
        checkingLayout.invalidateAll();
        transLayout.invalidateAll();
        installLayout.invalidateAll();
        successLayout.invalidateAll();
        transErrLayout.invalidateAll();
        updateFailLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Dispatches by local field id: 0 to onChangeReadyLayout, 1 to the device LiveData, 2 to the
     * view-style LiveData, matching the ids passed to updateLiveDataRegistration() in
     * executeBindings(). Unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeReadyLayout((OneOtaBinding8) object, fieldId);
            case 1:
                return onChangeDeviceLiveData((androidx.lifecycle.LiveData<CombinedDevice>) object, fieldId);
            case 2:
                return onChangeOtaStateLiveData((androidx.lifecycle.LiveData<ViewStyle2>) object, fieldId);
        }
        return false;
    }

    /**
     * Passes the owner to each included binding as well, so their LiveData observations follow the
     * same lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        readyLayout.setLifecycleOwner(lifecycleOwner);
        checkingLayout.setLifecycleOwner(lifecycleOwner);
        transLayout.setLifecycleOwner(lifecycleOwner);
        installLayout.setLifecycleOwner(lifecycleOwner);
        successLayout.setLifecycleOwner(lifecycleOwner);
        transErrLayout.setLifecycleOwner(lifecycleOwner);
        updateFailLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Both arguments are ignored: the only ClickHandler this class creates is for the back button.
     * With no activity set, a click does nothing.
     */
    @Override
    public final void onCallbackClick(int sourceId, View callerView) {
        ComponentActivity activity = this.activity;
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Stores the activity and marks bit 0x8; views are not updated here but on the next
     * executeBindings() pass, where 0x8 triggers the view-style block and the children's
     * setActivity calls.
     */
    @Override
    public void setActivity(OneOtaActivity activity) {
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Bit 0x10 makes the next pass re-read the device LiveData from the new view model and hand
     * the view model to every included binding.
     */
    @Override
    public void setViewModel(OneOtaViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change that arrives during this pass sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the fields once into locals so the whole pass uses one consistent activity and
        // view model.
        OneOtaActivity activity = this.activity;
        OneOtaViewModel viewModel = this.viewModel;
        boolean isStyleB = false;
        boolean isStyleH = false;
        boolean isStyleA = false;
        boolean isStyleE = false;
        boolean isStyleF = false;
        boolean isStyleG = false;
        boolean isStyleC = false;
        boolean isStyleD = false;
        ViewStyle2 viewStyle = null;
        // Mask 0x2c is view-style LiveData, activity or full rebind. Example: only setActivity()
        // ran, so dirtyFlags is 0x8; 0x8 & 0x2c is nonzero, so the style is re-read, while 0x8 &
        // 0x32 is zero and the device image is left alone.
        if ((dirtyFlags & 0x2cL) != 0) {
            androidx.lifecycle.LiveData<ViewStyle2> styleFlow = null;
            if (activity != null) {
                styleFlow = activity.getViewStyleFlow();
            }
            // The source is registered under local field 2 even when it is null, matching the id
            // that onFieldChange() sends to onChangeOtaStateLiveData.
            updateLiveDataRegistration(2, styleFlow);

            // With no activity or no LiveData, viewStyle stays null, every instanceof test below
            // is false, and all eight layouts, the header and the back button end up GONE.
            if (styleFlow != null) {
                viewStyle = styleFlow.getValue();
            }
            isStyleB = viewStyle instanceof ViewStyle2.ViewStyleB;
            isStyleH = viewStyle instanceof ViewStyle2.ViewStyleH;
            isStyleA = viewStyle instanceof ViewStyle2.ViewStyleA;
            isStyleE = viewStyle instanceof ViewStyle2.ViewStyleE;
            isStyleF = viewStyle instanceof ViewStyle2.ViewStyleF;
            isStyleG = viewStyle instanceof ViewStyle2.ViewStyleG;
            isStyleC = viewStyle instanceof ViewStyle2.ViewStyleC;
            isStyleD = viewStyle instanceof ViewStyle2.ViewStyleD;
            // Record in the dirty flags which branch each state check took.
            if ((dirtyFlags & 0x2cL) != 0) {
                if (isStyleB) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                if (isStyleH) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                if (isStyleA) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                if (isStyleE) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                if (isStyleF) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                if (isStyleG) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                if (isStyleC) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                if (isStyleD) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        }
        CombinedDevice deviceInfo = null;
        // Mask 0x32 is device LiveData, view model or full rebind; registering under local field 1
        // lets device changes come back through onChangeDeviceLiveData().
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.lifecycle.LiveData<CombinedDevice> deviceFlow = null;
            if (viewModel != null) {
                deviceFlow = viewModel.getTargetDeviceData();
            }
            updateLiveDataRegistration(1, deviceFlow);

            if (deviceFlow != null) {
                deviceInfo = deviceFlow.getValue();
            }
        }

        // A null deviceInfo, from no view model or no value yet, is still passed to the adapter.
        if ((dirtyFlags & 0x32L) != 0) {
            BindingAdapters.setDeviceImage(leftIcon, deviceInfo);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // Runs after setDeviceImage() on the same leftIcon, so when both blocks fire, as on a
            // full rebind, this adapter is applied last.
            BindingAdapters.setOtaStateImage(leftIcon, viewStyle);
            BindingAdapters.setOtaStateIcon(rightIcon, viewStyle);
            // 8 and 0 are View.GONE and View.VISIBLE; each part is made visible only when
            // viewStyle is its own subtype, so a ViewStyleA value, for example, shows readyLayout.
            int layoutVisibilityC = 8;
            if (isStyleC) {
                layoutVisibilityC = 0;
            }
            int layoutVisibilityA = 8;
            if (isStyleA) {
                layoutVisibilityA = 0;
            }
            int layoutVisibilityF = 8;
            if (isStyleF) {
                layoutVisibilityF = 0;
            }
            int layoutVisibilityB = 8;
            if (isStyleB) {
                layoutVisibilityB = 0;
            }
            int layoutVisibilityE = 8;
            if (isStyleE) {
                layoutVisibilityE = 0;
            }
            int layoutVisibilityG = 8;
            if (isStyleG) {
                layoutVisibilityG = 0;
            }
            int layoutVisibilityH = 8;
            if (isStyleH) {
                layoutVisibilityH = 0;
            }
            int layoutVisibilityD = 8;
            if (isStyleD) {
                layoutVisibilityD = 0;
            }
            // The header and the back button share the ViewStyleC result, so they are shown and
            // hidden together.
            header.getRoot().setVisibility(layoutVisibilityC);
            backButton.setVisibility(layoutVisibilityC);
            readyLayout.getRoot().setVisibility(layoutVisibilityA);
            checkingLayout.getRoot().setVisibility(layoutVisibilityF);
            transLayout.getRoot().setVisibility(layoutVisibilityB);
            installLayout.getRoot().setVisibility(layoutVisibilityE);
            successLayout.getRoot().setVisibility(layoutVisibilityG);
            transErrLayout.getRoot().setVisibility(layoutVisibilityH);
            updateFailLayout.getRoot().setVisibility(layoutVisibilityD);
        }
        // Mask 0x28, activity or full rebind, hands the activity to every included binding; mask
        // 0x30 below does the same for the view model.
        if ((dirtyFlags & 0x28L) != 0) {
            header.setActivity(activity);
            readyLayout.setActivity(activity);
            checkingLayout.setActivity(activity);
            transLayout.setActivity(activity);
            installLayout.setActivity(activity);
            successLayout.setActivity(activity);
            transErrLayout.setActivity(activity);
            updateFailLayout.setActivity(activity);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            header.setViewModel(viewModel);
            readyLayout.setViewModel(viewModel);
            checkingLayout.setViewModel(viewModel);
            transLayout.setViewModel(viewModel);
            installLayout.setViewModel(viewModel);
            successLayout.setViewModel(viewModel);
            transErrLayout.setViewModel(viewModel);
            updateFailLayout.setViewModel(viewModel);
        }
        // The listener depends on nothing that changes, so it is attached only on a full rebind,
        // which the constructor triggers.
        if ((dirtyFlags & 0x20L) != 0) {
            backButton.setOnClickListener(backClickListener);
        }
        // The children have just received their activity and view model, so running their pending
        // bindings here applies those values in this same pass.
        executeBindingsOn(header);
        executeBindingsOn(readyLayout);
        executeBindingsOn(checkingLayout);
        executeBindingsOn(transLayout);
        executeBindingsOn(installLayout);
        executeBindingsOn(successLayout);
        executeBindingsOn(transErrLayout);
        executeBindingsOn(updateFailLayout);
    }

    /**
     * Slots: 0 root, 1 back button, 2 and 3 icons, 4 frame, 5 to 12 included bindings, 13
     * title_bar, 14 ota_container. The count of 3 local fields matches the ids handled in onFieldChange().
     */
    private OtaActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, (ImageView)bindings[0x2], (ImageView)bindings[0x3], (FrameLayout)bindings[0x4], (ConstraintLayout)bindings[0xe], (OneOtaBinding8)bindings[0x5], (ConstraintLayout)bindings[0xd]);
        // Tags are set to null once each view has been mapped into the bindings array.
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.frame.setTag(null);
        setContainedBinding(this.header);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backButton = (ImageView) bindings[0x1];
        this.backButton.setTag(null);
        this.readyLayout = (OneOtaActivityBinding2) bindings[0x6];
        setContainedBinding(this.readyLayout);
        this.checkingLayout = (OneOtaBinding12) bindings[0x7];
        setContainedBinding(this.checkingLayout);
        this.transLayout = (OneOtaBinding6) bindings[0x8];
        setContainedBinding(this.transLayout);
        this.installLayout = (OneOtaBinding10) bindings[0x9];
        setContainedBinding(this.installLayout);
        this.successLayout = (OneOtaBinding) bindings[0xa];
        setContainedBinding(this.successLayout);
        this.transErrLayout = (OneOtaBinding3) bindings[0xb];
        setContainedBinding(this.transErrLayout);
        this.updateFailLayout = (OneOtaActivityBinding3) bindings[0xc];
        setContainedBinding(this.updateFailLayout);
        setRootTag(root);
        // Created after the fields are set; 1 is the sourceId later passed to onCallbackClick(),
        // which ignores it.
        this.backClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    static {
        sIncludedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        // The names, slot numbers and layout ids are parallel arrays: the first name goes to slot
        // 5 with the first layout id, and so on through slot 12.
        sIncludedLayouts.setIncludes(4, new String[]{"layout_one_ota_ready", "layout_one_ota_checking", "layout_one_ota_trans", "layout_one_ota_install", "layout_one_ota_success", "layout_one_ota_trans_err", "layout_one_ota_update_fail", "layout_one_ota_reconnect_err"}, new int[]{0x5, 0x6, 0x7, 0x8, 0x9, 0xa, 0xb, 0xc}, new int[]{ResourceIds2.layout_one_ota_ready, ResourceIds2.layout_one_ota_checking, ResourceIds2.layout_one_ota_trans, ResourceIds2.layout_one_ota_install, ResourceIds2.layout_one_ota_success, ResourceIds2.layout_one_ota_trans_err, ResourceIds2.layout_one_ota_update_fail, ResourceIds2.layout_one_ota_reconnect_err});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.title_bar, 0xd);
        sViewsWithIds.put(ResourceIds.ota_container, 0xe);
    }
}
