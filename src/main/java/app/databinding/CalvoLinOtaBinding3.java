/*
 * Binds the OTA screen. It maps a root layout that holds eight nested bindings, watches five
 * LiveData values taken from the activity, and chooses which nested layout is visible from the
 * current view-style state. Setters and LiveData callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes a snapshot of those bits, reapplies just the
 * affected views, passes the activity, view model and texts to the children, and then runs the
 * children's bindings. invalidateAll sets bit 0x200, which every mask in executeBindings contains,
 * so it forces a full pass; hasPendingBindings and setLifecycleOwner reach every nested binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.BindingAdapters;
import com.quavorio.ota.calvolin.CalvoLinOtaActivity;
import com.quavorio.ota.calvolin.CalvoLinOtaViewModel;
import com.quavorio.ota.calvolin.ViewStyle2;

public class CalvoLinOtaBinding3 extends CalvoLinOtaBinding implements ClickHandler.Listener {

    /**
     * Says which slots receive included layouts; it is filled once in the static block and shared
     * by every instance.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no binding tag to their slot in the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ImageView logoImage;
    /**
     * The nested bindings below are taken from slots 7 to 12 of the bindings array, and each is
     * registered with setContainedBinding so it is tied to this binding.
     */
    @Nullable
    private final CalvoLinOtaBinding8 otaReadyBinding;
    @Nullable
    private final CalvoLinOtaBinding14 otaTransBinding;
    @Nullable
    private final CalvoLinOtaBinding5 otaInstallBinding;
    @Nullable
    private final CalvoLinOtaBinding6 otaSuccessBinding;
    @Nullable
    private final CalvoLinOtaBinding12 otaTransErrBinding;
    @Nullable
    private final CalvoLinOtaBinding2 stereoDeviceBinding;
    /**
     * The only click listener here; it is attached to the logo image and calls handleClick with
     * request id 1.
     */
    @NonNull
    private final View.OnClickListener callback;
    /**
     * One bit per input: 0x1 to 0x40 for local fields 0 to 6, 0x80 for the activity, 0x100 for the
     * view model and 0x200 for full invalidation. It starts at -1 (all bits set) until the
     * constructor's invalidateAll replaces it with 0x200.
     */
    private long mDirtyFlags = -1;

    static {
        // There are 14 slots: 0 to 4 for tagged views of the root layout, 5 to 12 for included
        // layouts, and 13 for the view found by id.
        sIncludes = new IncludedLayouts(14);
        // The view in slot 2 hosts one included layout, which is placed in slot 5.
        sIncludes.setIncludes(
                2,
                new String[]{"layout_stereo_device"},
                new int[]{5},
                new int[]{ResourceIds2.layout_stereo_device}
        );
        // The view in slot 4 hosts seven included layouts, placed in slots 6 through 12 in the
        // order listed.
        sIncludes.setIncludes(
                4,
                new String[]{"layout_calvolin_ota_ready",
                        "layout_calvolin_ota_trans", "layout_calvolin_ota_install",
                        "layout_calvolin_ota_success", "layout_calvolin_ota_trans_err",
                        "layout_calvolin_ota_update_fail", "layout_calvolin_ota_reconnect_err"},
                new int[]{6, 7, 8, 9, 10, 11, 12},
                new int[]{ResourceIds2.layout_calvolin_ota_ready, ResourceIds2.layout_calvolin_ota_trans,
                        ResourceIds2.layout_calvolin_ota_install, ResourceIds2.layout_calvolin_ota_success,
                        ResourceIds2.layout_calvolin_ota_trans_err, ResourceIds2.layout_calvolin_ota_update_fail,
                        ResourceIds2.layout_calvolin_ota_reconnect_err});
        sViewsWithIds = new SparseIntArray();
        // ota_content_layout has no binding tag, so it is looked up by id and stored in slot 13.
        sViewsWithIds.put(ResourceIds.ota_content_layout, 13);
    }

    public CalvoLinOtaBinding3(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings walks the view tree once and returns the 14-element array that the private
        // constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private CalvoLinOtaBinding3(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The count of seven local fields matches ids 0 to 6 in onFieldChange. The super
        // constructor gets the views and nested bindings from slots 2 to 6 and 13.
        super(bindingComponent, root,
                7,
                (ImageView) bindings[3],
                (FrameLayout) bindings[4],
                (ConstraintLayout) bindings[2],
                (app.databinding.CalvoLinOtaBinding10) bindings[6],
                (app.databinding.ProductInfoBindingBase) bindings[5],
                (ConstraintLayout) bindings[13]);
        // Clearing the tags removes the markers the layout used for mapping, so the views keep no
        // binding tag.
        this.logoView.setTag(null);
        this.contentFrame.setTag(null);
        this.bodyLayout.setTag(null);
        setContainedBinding(this.headerSection);
        setContainedBinding(this.footerSection);
        // The root layout (slot 0) and the logo image (slot 1) are held only by this subclass.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.logoImage = (ImageView) bindings[1];
        this.logoImage.setTag(null);
        this.otaReadyBinding = (CalvoLinOtaBinding8) bindings[8];
        setContainedBinding(this.otaReadyBinding);
        this.otaTransBinding = (CalvoLinOtaBinding14) bindings[9];
        setContainedBinding(this.otaTransBinding);
        this.otaInstallBinding = (CalvoLinOtaBinding5) bindings[10];
        setContainedBinding(this.otaInstallBinding);
        this.otaSuccessBinding = (CalvoLinOtaBinding6) bindings[11];
        setContainedBinding(this.otaSuccessBinding);
        this.otaTransErrBinding = (CalvoLinOtaBinding12) bindings[12];
        setContainedBinding(this.otaTransErrBinding);
        this.stereoDeviceBinding = (CalvoLinOtaBinding2) bindings[7];
        setContainedBinding(this.stereoDeviceBinding);
        // Storing this binding on the root view lets it be found again from that view.
        setRootTag(root);
        // listeners
        callback = new ClickHandler(this, 1);
        // Marks everything dirty and schedules the first bind, so the views are filled even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Its own bits are read under the same monitor that setters and change callbacks use to
        // write them. The nested checks run outside the lock and stop at the first binding with
        // pending work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (footerSection.hasPendingBindings()) {
            return true;
        }
        if (headerSection.hasPendingBindings()) {
            return true;
        }
        if (this.stereoDeviceBinding.hasPendingBindings()) {
            return true;
        }
        if (this.otaReadyBinding.hasPendingBindings()) {
            return true;
        }
        if (this.otaTransBinding.hasPendingBindings()) {
            return true;
        }
        if (this.otaInstallBinding.hasPendingBindings()) {
            return true;
        }
        if (this.otaSuccessBinding.hasPendingBindings()) {
            return true;
        }
        if (this.otaTransErrBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough because 0x200 is part of every mask tested in
            // executeBindings, so every section is recomputed.
            mDirtyFlags = 0x200L;
        }
        // Each nested binding keeps its own dirty flags, so each must be invalidated separately.
        footerSection.invalidateAll();
        headerSection.invalidateAll();
        this.stereoDeviceBinding.invalidateAll();
        this.otaReadyBinding.invalidateAll();
        this.otaTransBinding.invalidateAll();
        this.otaInstallBinding.invalidateAll();
        this.otaSuccessBinding.invalidateAll();
        this.otaTransErrBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration (1, 2, 4, 5, 6) or the
        // slot of a nested binding (0, 3). Each case sets the matching bit, from 0x1 up to 0x40,
        // and a true result makes the framework schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeBinding((app.databinding.ProductInfoBindingBase) object, fieldId);
            case 1:
                return onChangeTitleText((LiveData<String>) object, fieldId);
            case 2:
                return onChangeStatusText((LiveData<String>) object, fieldId);
            case 3:
                return onChangeHeaderBinding((app.databinding.CalvoLinOtaBinding10) object, fieldId);
            case 4:
                return onChangeBusy((LiveData<Boolean>) object, fieldId);
            case 5:
                return onChangeState((LiveData<ViewStyle2>) object, fieldId);
            case 6:
                return onChangeProgressText((LiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeBinding(@NonNull ProductInfoBindingBase object, int fieldId) {
        // Only field id 0 marks the slot dirty; any other id returns false and causes no rebind.
        // The handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleText(LiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatusText(LiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeaderBinding(@NonNull CalvoLinOtaBinding10 object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBusy(LiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeState(LiveData<ViewStyle2> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProgressText(LiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The nested bindings hold their own LiveData observers, so they need the same owner to
        // receive updates.
        super.setLifecycleOwner(lifecycleOwner);
        footerSection.setLifecycleOwner(lifecycleOwner);
        headerSection.setLifecycleOwner(lifecycleOwner);
        stereoDeviceBinding.setLifecycleOwner(lifecycleOwner);
        otaReadyBinding.setLifecycleOwner(lifecycleOwner);
        otaTransBinding.setLifecycleOwner(lifecycleOwner);
        otaInstallBinding.setLifecycleOwner(lifecycleOwner);
        otaSuccessBinding.setLifecycleOwner(lifecycleOwner);
        otaTransErrBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void handleClick(int requestId, View v) {
        // The activity is read at click time, so a click before setActivity, or after it was set
        // to null, does nothing. requestId is not checked because this binding creates only one
        // listener.
        CalvoLinOtaActivity model = this.activity;
        if (model != null) {
            model.handleBackAction();
        }
    }

    @Override
    public void setActivity(@Nullable CalvoLinOtaActivity activity) {
        // The field is written before the bit is set so that the next executeBindings reads the
        // new activity. Bit 0x80 makes every LiveData taken from the activity be read again and be
        // passed to the nested bindings.
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable CalvoLinOtaViewModel viewModel) {
        // Bit 0x100 drives only the 0x300 block, which passes the view model to the nested
        // bindings; nothing else in this binding reads it.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing under the lock means a change that arrives while the
        // views update sets new bits and causes another pass, instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean stateFirst = false;
        boolean stateSecond = false;
        boolean stateEighth = false;
        boolean stateFourth = false;
        boolean stateSixth = false;
        boolean stateThird = false;
        boolean stateSeventh = false;
        LiveData<String> versionText = null;
        int otaTransErrDecision = 0;
        LiveData<String> titleText = null;
        int otaTransDecision = 0;
        LiveData<Boolean> connected = null;
        int otaSuccessDecision = 0;
        int otaReadyDecision = 0;
        ViewStyle2 style = null;
        LiveData<ViewStyle2> state = null;
        LiveData<String> subtitleText = null;
        int deviceDecision = 0;
        int otaInstallDecision = 0;
        int footerDecision = 0;
        CalvoLinOtaActivity activity = this.activity;
        CalvoLinOtaViewModel viewModel = this.viewModel;
        // 0x2f6 is the union of the masks of the five LiveData values. Each of those masks
        // contains 0x80 and 0x200, so a new activity or a full invalidation reads all of them
        // again.
        if ((dirtyFlags & 0x2f6) != 0) {
            // 0x282 means full invalidation, a new activity or a change in slot 1. When the
            // activity is null, null is registered in the slot, which releases its previous
            // source.
            if ((dirtyFlags & 0x282) != 0) {
                if (activity != null) {
                    versionText = activity.getVersionText();
                } else {
                    versionText = null;
                }
                updateLiveDataRegistration(1, versionText);
                if (versionText != null) {
                    versionText.getValue();
                }
            }
            if ((dirtyFlags & 0x284) != 0) {
                if (activity != null) {
                    titleText = activity.getTitleText();
                } else {
                    titleText = null;
                }
                updateLiveDataRegistration(2, titleText);
                if (titleText != null) {
                    titleText.getValue();
                }
            }
            if ((dirtyFlags & 0x290) != 0) {
                if (activity != null) {
                    connected = activity.getContentLoaded();
                } else {
                    connected = null;
                }
                updateLiveDataRegistration(4, connected);
                if (connected != null) {
                    connected.getValue();
                }
            }
            // The style value alone decides visibility. If the activity or its current value is
            // null, every instanceof test is false and all seven state-driven decisions become
            // GONE.
            if ((dirtyFlags & 0x2a0) != 0) {
                if (activity != null) {
                    state = activity.getViewStyleState();
                } else {
                    state = null;
                }
                updateLiveDataRegistration(5, state);
                if (state != null) {
                    style = state.getValue();
                }
                boolean styleFirst = style instanceof ViewStyle2.ViewStyleFirst;
                boolean styleEighth = style instanceof ViewStyle2.ViewStyleEighth;
                boolean styleFourth = style instanceof ViewStyle2.ViewStyleFourth;
                boolean styleSixth = style instanceof ViewStyle2.ViewStyleSixth;
                boolean styleSeventh = style instanceof ViewStyle2.ViewStyleSeventh;
                boolean styleSecond = style instanceof ViewStyle2.ViewStyleSecond;
                boolean styleThird = style instanceof ViewStyle2.ViewStyleThird;
                if ((dirtyFlags & 0x2a0) != 0) {
                    dirtyFlags |= styleFirst ? 0x80000L : 0x40000L;
                }
                if ((dirtyFlags & 0x2a0) != 0) {
                    dirtyFlags |= styleEighth ? 0x200000L : 0x100000L;
                }
                if ((dirtyFlags & 0x2a0) != 0) {
                    dirtyFlags |= styleFourth ? 0x800000L : 0x400000L;
                }
                if ((dirtyFlags & 0x2a0) != 0) {
                    dirtyFlags |= styleSixth ? 0x800L : 0x400L;
                }
                if ((dirtyFlags & 0x2a0) != 0) {
                    dirtyFlags |= styleSeventh ? 0x20000L : 0x10000L;
                }
                if ((dirtyFlags & 0x2a0) != 0) {
                    dirtyFlags |= styleSecond ? 0x8000L : 0x4000L;
                }
                if ((dirtyFlags & 0x2a0) != 0) {
                    dirtyFlags |= styleThird ? 0x2000L : 0x1000L;
                }
                stateFirst = styleFirst;
                stateSecond = styleSecond;
                stateEighth = styleEighth;
                stateFourth = styleFourth;
                stateSixth = styleSixth;
                stateSeventh = styleSeventh;
                stateThird = styleThird;
            }
            if ((dirtyFlags & 0x2c0) != 0) {
                if (activity != null) {
                    subtitleText = activity.getContentText();
                } else {
                    subtitleText = null;
                }
                updateLiveDataRegistration(6, subtitleText);
                if (subtitleText != null) {
                    subtitleText.getValue();
                }
            }
        }
        // Example: with a ViewStyleFourth value, otaTransDecision becomes VISIBLE while the other
        // six decisions stay GONE.
        if ((dirtyFlags & 0x2a0) != 0) {
            // each included layout is shown only for its own state
            if (stateFirst) {
                otaReadyDecision = View.VISIBLE;
            } else {
                otaReadyDecision = View.GONE;
            }
            if (stateEighth) {
                otaSuccessDecision = View.VISIBLE;
            } else {
                otaSuccessDecision = View.GONE;
            }
            if (stateFourth) {
                otaTransDecision = View.VISIBLE;
            } else {
                otaTransDecision = View.GONE;
            }
            if (stateSixth) {
                deviceDecision = View.VISIBLE;
            } else {
                deviceDecision = View.GONE;
            }
            if (stateSeventh) {
                otaInstallDecision = View.VISIBLE;
            } else {
                otaInstallDecision = View.GONE;
            }
            if (stateSecond) {
                footerDecision = View.VISIBLE;
            } else {
                footerDecision = View.GONE;
            }
            if (stateThird) {
                otaTransErrDecision = View.VISIBLE;
            } else {
                otaTransErrDecision = View.GONE;
            }

            // The logo view and the footer section's alpha are set by binding adapters that get
            // the raw style, which may be null.
            BindingAdapters.setVisibilityForCalvoLinStyle(this.logoView, style);
            // The header root and the logo image both follow the ViewStyleSecond test, so they
            // appear and disappear together.
            this.headerSection.getRoot().setVisibility(footerDecision);
            BindingAdapters.setAlphaForPartyStyle(this.footerSection.getRoot(), style);
            this.logoImage.setVisibility(footerDecision);

            this.stereoDeviceBinding.getRoot().setVisibility(deviceDecision);
            this.otaReadyBinding.getRoot().setVisibility(otaReadyDecision);
            this.otaTransBinding.getRoot().setVisibility(otaTransDecision);
            this.otaInstallBinding.getRoot().setVisibility(otaInstallDecision);
            this.otaSuccessBinding.getRoot().setVisibility(otaSuccessDecision);
            this.otaTransErrBinding.getRoot().setVisibility(otaTransErrDecision);
        }
        // 0x280 fires only on a new activity or a full invalidation; a LiveData change alone does
        // not pass the activity again.
        if ((dirtyFlags & 0x280) != 0) {
            headerSection.setActivity(activity);

            this.stereoDeviceBinding.setActivity(activity);
            this.otaReadyBinding.setActivity(activity);
            this.otaTransBinding.setActivity(activity);
            this.otaInstallBinding.setActivity(activity);
            this.otaSuccessBinding.setActivity(activity);
            this.otaTransErrBinding.setActivity(activity);
        }
        if ((dirtyFlags & 0x300) != 0) {
            headerSection.setViewModel(viewModel);

            this.stereoDeviceBinding.setViewModel(viewModel);
            this.otaReadyBinding.setViewModel(viewModel);
            this.otaTransBinding.setViewModel(viewModel);
            this.otaInstallBinding.setViewModel(viewModel);
            this.otaSuccessBinding.setViewModel(viewModel);
            this.otaTransErrBinding.setViewModel(viewModel);
        }
        // The footer receives the LiveData objects themselves, not their current values. Each call
        // runs exactly when the matching value was read again above.
        if ((dirtyFlags & 0x284) != 0) {
            footerSection.setTitleText(titleText);
        }
        if ((dirtyFlags & 0x290) != 0) {
            footerSection.setConnected(connected);
        }
        if ((dirtyFlags & 0x2c0) != 0) {
            footerSection.setSubtitleText(subtitleText);
        }
        if ((dirtyFlags & 0x282) != 0) {
            footerSection.setStatusText(versionText);
        }
        // The listener is attached only on full invalidation, which the constructor triggers, so
        // this runs once per invalidateAll.
        if ((dirtyFlags & 0x200) != 0) {
            this.logoImage.setOnClickListener(callback);
        }
        // Nested bindings run last so they see the activity, view model and texts passed to them
        // earlier in the same pass.
        executeBindingsOn(footerSection);
        executeBindingsOn(headerSection);
        executeBindingsOn(this.stereoDeviceBinding);
        executeBindingsOn(this.otaReadyBinding);
        executeBindingsOn(this.otaTransBinding);
        executeBindingsOn(this.otaInstallBinding);
        executeBindingsOn(this.otaSuccessBinding);
        executeBindingsOn(this.otaTransErrBinding);
    }
}
