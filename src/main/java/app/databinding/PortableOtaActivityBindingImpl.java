/*
 * Binds an OTA screen made of an image, a back button and eight included layouts to a
 * PortableOtaActivity and a PortableOtaViewModel. The activity's viewStyleState LiveData is the
 * only value this binding observes directly. Each pass tests that value against seven ViewStyle2
 * subtypes and turns each test into a visibility. The activity and view model are handed on to the
 * included bindings, whose own pending work is executed at the end of every pass. Lifecycle owner,
 * invalidation and pending-state checks are forwarded the same way.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import ids.LayoutIds;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;
import com.quavorio.ota.portable.ViewStyle2;

/**
 * Shows OTA state panels inside progressLayout according to the activity's ViewStyle2, and forwards
 * the activity and view model to every included layout. Dirty bits: 0x1 footer, 0x2
 * header, 0x4 the viewStyleState LiveData, 0x8 activity, 0x10 viewModel, 0x20 full
 * invalidation.
 */
public class PortableOtaActivityBindingImpl extends PortableOtaBinding12 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Uses fourteen binding slots. Index 2 receives the stereo device layout into slot 5.
        // Index 4 receives the seven OTA layouts into slots 6 to 12 in the order listed, so slot 6
        // is the ready layout and slot 12 the reconnect error layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(2, new String[]{"layout_portable_stereo_device"}, new int[]{5}, new int[]{LayoutIds.layout_portable_stereo_device});
        sIncludes.setIncludes(4, new String[]{"layout_portable_ota_ready", "layout_portable_ota_trans", "layout_portable_ota_install", "layout_portable_ota_success", "layout_portable_ota_trans_err", "layout_portable_ota_update_fail", "layout_portable_ota_reconnect_err"},
                new int[]{6, 7, 8, 9, 10, 11, 12},
                new int[]{LayoutIds.layout_portable_ota_ready, LayoutIds.layout_portable_ota_trans, LayoutIds.layout_portable_ota_install,
                        LayoutIds.layout_portable_ota_success, LayoutIds.layout_portable_ota_trans_err, LayoutIds.layout_portable_ota_update_fail, LayoutIds.layout_portable_ota_reconnect_err});
        sViewsWithIds = new SparseIntArray();
        // ota_layout is found by id and stored in slot 13.
        sViewsWithIds.put(ResourceIds.ota_layout, 13);
    }

    /**
     * These included bindings come from slots 7 to 12. By the include table, msg is the trans
     * layout, transState the install layout, reconnectErrState the success layout, transErrState
     * the trans_err layout, successState the update_fail layout and updateFailState the
     * reconnect_err layout.
     */
    private final PortableOtaBinding msg;
    private final PortableOtaBinding9 transState;
    private final PortableOtaBinding7 reconnectErrState;

    private final PortableOtaBinding14 transErrState;
    private final PortableOtaBinding5 successState;
    private final PortableOtaBinding11 updateFailState;
    private final ConstraintLayout rootLayout;
    private final ImageView backButton;
    private final View.OnClickListener backClickListener;
    /**
     * All bits are set at construction, so pending state is reported before invalidateAll sets 32.
     */
    private long mDirtyFlags = -1L;

    public PortableOtaActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private PortableOtaActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed slots: 0 footer, 1 header, 2 the viewStyleState LiveData. The
        // super constructor receives views positionally from slots 3, 2, 6, 5, 13 and 4.
        super(bindingComponent, root, 3, (ImageView) bindings[3], (ConstraintLayout) bindings[2], (ActivityBindingBase) bindings[6], (PortableOtaBinding16) bindings[5], (ConstraintLayout) bindings[13], (FrameLayout) bindings[4]);
        this.imageView.setTag(null);
        this.contentLayout.setTag(null);
        // Each included binding is registered as contained in this binding. header and footer come
        // from the superclass; the other six come from the fields assigned below.
        setContainedBinding(header);
        setContainedBinding(footer);
        this.progressLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backButton = (ImageView) bindings[1];
        this.backButton.setTag(null);
        this.msg = (PortableOtaBinding) bindings[7];
        setContainedBinding(this.msg);
        this.transState = (PortableOtaBinding9) bindings[8];
        setContainedBinding(this.transState);
        this.reconnectErrState = (PortableOtaBinding7) bindings[9];
        setContainedBinding(this.reconnectErrState);
        this.transErrState = (PortableOtaBinding14) bindings[10];
        setContainedBinding(this.transErrState);
        this.successState = (PortableOtaBinding5) bindings[11];
        setContainedBinding(this.successState);
        this.updateFailState = (PortableOtaBinding11) bindings[12];
        setContainedBinding(this.updateFailState);
        setRootTag(root);
        // The back button listener is built with this binding and callback id 1. It is attached
        // only on full invalidation.
        backClickListener = new ClickHandler(this, 1);

        // First full pass, using bit 0x20, which every mask in executeBindings except 0x30's view
        // model half also covers.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The screen counts as pending while any of the eight included bindings is pending; these
        // are checked after the binding's own flags.
        if (footer.hasPendingBindings()) {
            return true;
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        if (this.msg.hasPendingBindings()) {
            return true;
        }
        if (this.transState.hasPendingBindings()) {
            return true;
        }
        if (this.reconnectErrState.hasPendingBindings()) {
            return true;
        }
        if (this.transErrState.hasPendingBindings()) {
            return true;
        }
        if (this.successState.hasPendingBindings()) {
            return true;
        }
        if (this.updateFailState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32;
        }
        // Full invalidation also invalidates every included binding, so the single requestRebind
        // below redraws the whole tree.
        footer.invalidateAll();
        header.invalidateAll();
        this.msg.invalidateAll();
        this.transState.invalidateAll();
        this.reconnectErrState.invalidateAll();
        this.transErrState.invalidateAll();
        this.successState.invalidateAll();
        this.updateFailState.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 arrives with the PortableOtaBinding16, 1 with the ActivityBindingBase and
        // 2 with the viewStyleState LiveData. Only fieldId 0 sets a bit.
        switch (localFieldId) {
            case 0:
                return onChangeStereoState((PortableOtaBinding16) object, fieldId);
            case 1:
                return onChangeReadyState((ActivityBindingBase) object, fieldId);
            case 2:
                return onChangeViewModelState((LiveData<ViewStyle2>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStereoState(PortableOtaBinding16 StereoState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeReadyState(ActivityBindingBase ReadyState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelState(LiveData<ViewStyle2> ViewModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarding the owner keeps LiveData observation in each included binding tied to the
        // same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        footer.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        this.msg.setLifecycleOwner(lifecycleOwner);
        this.transState.setLifecycleOwner(lifecycleOwner);
        this.reconnectErrState.setLifecycleOwner(lifecycleOwner);
        this.transErrState.setLifecycleOwner(lifecycleOwner);
        this.successState.setLifecycleOwner(lifecycleOwner);
        this.updateFailState.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        boolean activityJavaLangObjectNull = false;
        PortableOtaActivity activity = this.mActivity;


        // Back is dispatched to the activity's onBackPressed only while an activity is set;
        // otherwise the click does nothing.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.onBackPressed();
        }
    }

    @Override
    public void setActivity(PortableOtaActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            // 0x8 is in the masks 0x2c and 0x28, so a new activity re-reads viewStyleState and is
            // passed to every included binding.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PortableOtaViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x10 is only in the mask 0x30. A new view model is forwarded to the included
            // bindings without re-reading any state, and this binding does not read it for its own
            // views.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so changes made during the pass leave
        // bits for another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PortableOtaActivity activity = this.mActivity;
        PortableOtaViewModel viewModel = this.viewModel;
        LiveData<ViewStyle2> androidxLifecycleLiveDataViewModelState = null;
        ViewStyle2 viewModelStateGetValue = null;
        boolean viewModelStateGetValueUpdating = false;
        boolean viewModelStateGetValueDisconnected = false;
        boolean viewModelStateGetValueSucceeded = false;
        boolean viewModelStateGetValueInstalling = false;
        boolean viewModelStateGetValueFailed = false;
        boolean viewModelStateGetValueIdle = false;
        boolean viewModelStateGetValueCancelled = false;
        int viewModelStateGetValueUpdatingViewVISIBLEViewGONE = 0;
        int viewModelStateGetValueDisconnectedViewVISIBLEViewGONE = 0;
        int viewModelStateGetValueSucceededViewVISIBLEViewGONE = 0;
        int viewModelStateGetValueInstallingViewVISIBLEViewGONE = 0;
        int viewModelStateGetValueFailedViewVISIBLEViewGONE = 0;
        int viewModelStateGetValueIdleViewVISIBLEViewGONE = 0;
        int viewModelStateGetValueCancelledViewVISIBLEViewGONE = 0;

        // Runs when the state LiveData changed (0x4), the activity changed (0x8) or on full
        // invalidation (0x20).
        if ((dirtyFlags & 0x2cL) != 0) {

                if (activity != null) {
                    // read activity.viewStyleState
                    androidxLifecycleLiveDataViewModelState = activity.getViewStyleState();
                }
            // null is registered when no activity is set, which unhooks any earlier state observer
            // in slot 2.
            updateLiveDataRegistration(2, androidxLifecycleLiveDataViewModelState);


            if (androidxLifecycleLiveDataViewModelState != null) {
                // read activity.viewStyleState.getValue()
                viewModelStateGetValue = androidxLifecycleLiveDataViewModelState.getValue();
            }


            // instanceof is false for null, so with no activity, LiveData or value every flag is
            // false, and every view driven by setVisibility below ends up GONE. For example, a
            // Failed value makes only the failed flag true: transErrState becomes VISIBLE and the
            // other seven visibility targets become GONE.
            viewModelStateGetValueUpdating = viewModelStateGetValue instanceof ViewStyle2.Updating;
            viewModelStateGetValueDisconnected = viewModelStateGetValue instanceof ViewStyle2.Disconnected;
            viewModelStateGetValueSucceeded = viewModelStateGetValue instanceof ViewStyle2.Succeeded;
            viewModelStateGetValueInstalling = viewModelStateGetValue instanceof ViewStyle2.Installing;
            viewModelStateGetValueFailed = viewModelStateGetValue instanceof ViewStyle2.Failed;
            viewModelStateGetValueIdle = viewModelStateGetValue instanceof ViewStyle2.Idle;
            viewModelStateGetValueCancelled = viewModelStateGetValue instanceof ViewStyle2.Cancelled;
            if((dirtyFlags & 0x2cL) != 0) {
                if(viewModelStateGetValueUpdating) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x2cL) != 0) {
                if(viewModelStateGetValueDisconnected) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x2cL) != 0) {
                if(viewModelStateGetValueSucceeded) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x2cL) != 0) {
                if(viewModelStateGetValueInstalling) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x2cL) != 0) {
                if(viewModelStateGetValueFailed) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x2cL) != 0) {
                if(viewModelStateGetValueIdle) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x2cL) != 0) {
                if(viewModelStateGetValueCancelled) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


            // A true flag maps to View.VISIBLE and a false one to View.GONE, so hidden panels take
            // no layout space.
            viewModelStateGetValueUpdatingViewVISIBLEViewGONE = viewModelStateGetValueUpdating ? View.VISIBLE : View.GONE;
            viewModelStateGetValueDisconnectedViewVISIBLEViewGONE = viewModelStateGetValueDisconnected ? View.VISIBLE : View.GONE;
            viewModelStateGetValueSucceededViewVISIBLEViewGONE = viewModelStateGetValueSucceeded ? View.VISIBLE : View.GONE;
            viewModelStateGetValueInstallingViewVISIBLEViewGONE = viewModelStateGetValueInstalling ? View.VISIBLE : View.GONE;
            viewModelStateGetValueFailedViewVISIBLEViewGONE = viewModelStateGetValueFailed ? View.VISIBLE : View.GONE;
            viewModelStateGetValueIdleViewVISIBLEViewGONE = viewModelStateGetValueIdle ? View.VISIBLE : View.GONE;
            viewModelStateGetValueCancelledViewVISIBLEViewGONE = viewModelStateGetValueCancelled ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            BindingAdapters.setViewStyleImage(this.imageView, viewModelStateGetValue);
            // header and the back button are visible only for Idle. The other panels map as
            // follows: msg to Installing, transState to Updating, reconnectErrState to Succeeded,
            // transErrState to Failed, successState to Disconnected and updateFailState to
            // Cancelled.
            this.header.getRoot().setVisibility(viewModelStateGetValueIdleViewVISIBLEViewGONE);
            // The footer's visibility is not set here. BindingAdapters.setViewStyle receives its
            // root and the current value, including null.
            BindingAdapters.setViewStyle(this.footer.getRoot(), viewModelStateGetValue);
            this.backButton.setVisibility(viewModelStateGetValueIdleViewVISIBLEViewGONE);
            this.msg.getRoot().setVisibility(viewModelStateGetValueInstallingViewVISIBLEViewGONE);
            this.transState.getRoot().setVisibility(viewModelStateGetValueUpdatingViewVISIBLEViewGONE);
            this.reconnectErrState.getRoot().setVisibility(viewModelStateGetValueSucceededViewVISIBLEViewGONE);
            this.transErrState.getRoot().setVisibility(viewModelStateGetValueFailedViewVISIBLEViewGONE);
            this.successState.getRoot().setVisibility(viewModelStateGetValueDisconnectedViewVISIBLEViewGONE);
            this.updateFailState.getRoot().setVisibility(viewModelStateGetValueCancelledViewVISIBLEViewGONE);
        }
        // On a new activity or a full pass, every included binding receives the same activity
        // reference, including null.
        if ((dirtyFlags & 0x28L) != 0) {

            header.setActivity(activity);
            footer.setActivity(activity);
            this.msg.setActivity(activity);
            this.transState.setActivity(activity);
            this.reconnectErrState.setActivity(activity);
            this.transErrState.setActivity(activity);
            this.successState.setActivity(activity);
            this.updateFailState.setActivity(activity);
        }
        // Mask 0x30 covers a new view model or a full pass; each included binding receives the
        // same reference.
        if ((dirtyFlags & 0x30L) != 0) {

            header.setViewModel(viewModel);
            footer.setViewModel(viewModel);
            this.msg.setViewModel(viewModel);
            this.transState.setViewModel(viewModel);
            this.reconnectErrState.setViewModel(viewModel);
            this.transErrState.setViewModel(viewModel);
            this.successState.setViewModel(viewModel);
            this.updateFailState.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The listener is attached only on full invalidation and is not replaced by later
            // passes.
            this.backButton.setOnClickListener(backClickListener);
        }
        // Runs after the setters above, so the included bindings apply the new activity and view
        // model in this same pass. It is called on every pass, whatever bits were set.
        ViewDataBinding.executeBindingsOn(footer);
        ViewDataBinding.executeBindingsOn(header);
        ViewDataBinding.executeBindingsOn(this.msg);
        ViewDataBinding.executeBindingsOn(this.transState);
        ViewDataBinding.executeBindingsOn(this.reconnectErrState);
        ViewDataBinding.executeBindingsOn(this.transErrState);
        ViewDataBinding.executeBindingsOn(this.successState);
        ViewDataBinding.executeBindingsOn(this.updateFailState);
    }
}
