/*
 * Binds a Wi-Fi setup page for first-OTA progress, turning LiveData from a WiFiOOBEDialog into
 * view visibility, text, images and an included pager binding. Setters store a variable and set a
 * dirty bit, and LiveData changes reach onFieldChange, which sets the bit for their observer slot.
 * executeBindings then clears the bits, recomputes only the values whose masks are hit, and pushes
 * them to the views and to the pager. Bit 0x800 from invalidateAll is in every mask, so a full
 * invalidate recomputes everything and installs the click listeners. Those listeners call the flow
 * object at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.airbnb.lottie.LottieAnimationView;
import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.oobe.wifi.ImageTextAdapter;
import com.quavorio.oobe.wifi.OOBEOtaPageChangeCallback;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.FirstOTAUIState;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.quavorio.widget.ComponentButtonDoubleMini;
import com.galsaza.view.component.ComponentButton;

public class WiFiOtaPageBinding extends WiFiOOBEBinding3 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray SPARSE_VIEW_IDS;
    private final View.OnClickListener mRetryClickListener;
    private final View.OnClickListener mBackClickListener;
    private final View.OnClickListener mSkipClickListener;
    private final View.OnClickListener mNextClickListener;
    private long mDirtyFlags;

    /**
     * This status image is found at index 14 and is driven by the failed flag through
     * setVisibleIfTrue.
     */
    private final ImageView mStatusImage;

    public WiFiOtaPageBinding(final DataBindingComponent component, final View view) {
        // Seventeen slots: index 15 holds the included percentage layout declared in INCLUDES, and
        // index 16 holds the view found by the otaImage resource id.
        this(component, view, ViewDataBinding.mapBindings(component, view, 17, INCLUDES, SPARSE_VIEW_IDS));
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if this binding has dirty bits or if the included pager still has pending
        // work. The labeled breaks reach return true in the first case and test the pager
        // otherwise.
        Label0: {
            Label1:
            {
                synchronized (this) {
                    if (this.mDirtyFlags != 0L) {
                        break Label1;
                    }
                }

                if (!super.pagerBinding.hasPendingBindings()) {
                    break Label0;
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x800 is part of every mask tested in executeBindings, so this one bit forces every
            // value to be recomputed and runs the one-time listener setup.
            this.mDirtyFlags = 2048L;
        }

        // The included pager is invalidated as well, because its flags are separate from this
        // binding's.
        super.pagerBinding.invalidateAll();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Each case is an observer slot: 0 is the wifi-connected state, 1 first-OTA-failed, 2
        // progress percent, 3 a WifiOtaBindingBase, 4 first-OTA-loading, 5 first-OTA state and 6
        // first-OTA text. Slot n sets bit 1<<n in the handler it calls.
        switch (localFieldId) {
            case 6: {
                return this.onChangeTitleText((LiveData<String>) object, fieldId);
            }
            case 5: {
                return this.onChangeFlowState((androidx.lifecycle.LiveData<FirstOTAUIState>) object, fieldId);
            }
            case 4: {
                return this.onChangeShowTips((LiveData<Boolean>) object, fieldId);
            }
            case 3: {
                return this.onChangeProgressBinding((WifiOtaBindingBase) object, fieldId);
            }
            case 2: {
                return this.onChangeProgressValue((LiveData<Integer>) object, fieldId);
            }
            case 1: {
                return this.onChangeIsUpToDate((LiveData<Boolean>) object, fieldId);
            }
            case 0: {
                return this.onChangeIsLoading((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        // The included pager gets the same owner, so its LiveData observers follow the same
        // lifecycle as this binding's.
        super.setLifecycleOwner(lifecycleOwner);
        super.pagerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setDialog(final WiFiOOBEDialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            // Bit 0x100 is in every mask that reads from the dialog, so a new dialog re-reads and
            // re-registers all six of its LiveData values and is pushed to the pager.
            this.mDirtyFlags |= 256L;
        }

        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFlow(final WiFiOOBEFlowBase flow) {
        this.flow = flow;
        synchronized (this) {
            // No mask in executeBindings contains 0x200, so setting the flow changes no view;
            // onClick reads the flow when a click arrives.
            this.mDirtyFlags |= 512L;
        }

        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final void onClick(final int n, final View view) {
        // Id 1 (primary button) calls onNext, ids 2 (secondary button) and 3 (negative side of the
        // double button) both call onRetry3, and id 4 (positive side) calls onSkip. A null flow or
        // any other id does nothing.
        switch (n) {
            case 4: {
                final WiFiOOBEFlowBase flow = super.flow;
                if (flow != null) {
                    flow.onSkip();
                    return;
                }
                break;
            }
            case 3: {
                final WiFiOOBEFlowBase flow2 = super.flow;
                if (flow2 != null) {
                    flow2.onRetry3();
                    return;
                }
                break;
            }
            case 2: {
                final WiFiOOBEFlowBase flow3 = super.flow;
                if (flow3 != null) {
                    flow3.onRetry3();
                    return;
                }
                break;
            }
            case 1: {
                final WiFiOOBEFlowBase flow4 = super.flow;
                if (flow4 != null) {
                    flow4.onNext();
                    break;
                }
                break;
            }
        }
    }

    @Override
    public void setPageChangeCallback(final OOBEOtaPageChangeCallback pageChangeCallback) {
        super.pageChangeCallback = pageChangeCallback;
        synchronized (this) {
            // Bit 0x80 appears only in mask 0x880, so this change only forwards the callback to
            // the pager.
            this.mDirtyFlags |= 128L;
        }

        this.notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setViewModel(final WiFiOOBEViewModel viewModel) {
        // Stores the model only; no dirty bit is set and nothing rebinds from this call.
        super.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            // Working on a cleared copy lets LiveData changes during this pass mark bits for the
            // following pass.
            this.mDirtyFlags = 0L;
        }

        final OOBEOtaPageChangeCallback pageCallback = super.pageChangeCallback;
        final WiFiOOBEDialog dialog = super.dialog;
        String text = null;
        ImageTextAdapter setupState;
        CombinedDevice deviceModel;
        int nextButtonVisibility;
        int animationVisibility;
        Integer page;
        int batteryTipsVisibility;
        int failWithRetryVisibility;
        int notPercentageVisibility;
        int failWithoutRetryVisibility;
        int upToDateVisibility;
        int percentageVisibility;
        Boolean statusVisible;
        int loadingVisibility;
        Boolean spinning;
        // 0x977 gathers every bit that needs a value from the dialog: the six LiveData slots (bits
        // 0, 1, 2, 4, 5, 6), the dialog setter 0x100 and invalidateAll 0x800. Every applying mask
        // below except 0x880 is a subset of it, so when it is clear the defaults are never
        // applied.
        if ((mDirtyFlags & 0x977L) != 0L) {
            // The adapter and device come from the dialog only when the dialog changed or after a
            // full invalidate; a null dialog leaves both null.
            if ((mDirtyFlags & 0x900L) != 0L && dialog != null) {
                setupState = dialog.getImageAdapter();
                deviceModel = dialog.getCurrentDevice();
            } else {
                setupState = null;
                deviceModel = null;
            }
            final long flowStateDirty = mDirtyFlags & 0x901L;
            // Starts as GONE (8), so the state checks below only have to switch it to VISIBLE.
            upToDateVisibility = 8;
            if (flowStateDirty != 0L) {
                LiveData<Boolean> liveData;
                if (dialog != null) {
                    liveData = dialog.getWifiConnectedState();
                } else {
                    liveData = null;
                }
                // Points observer slot 0 at the current dialog's LiveData, so a later value change
                // sets bit 0x1. A null dialog passes null and drops the slot's observer.
                super.updateLiveDataRegistration(0, liveData);
                // safeUnbox turns a missing dialog or an unset value into false, which shows the
                // primary button and hides the animation.
                final boolean flowStateSet = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
                if (flowStateDirty != 0L) {
                    if (flowStateSet) {
                        mDirtyFlags |= 2129920L;
                    } else {
                        mDirtyFlags |= 1064960L;
                    }
                }
                if (flowStateSet) {
                    // When connected, the primary button is GONE (8) and the animation is VISIBLE
                    // (0); when not connected, the reverse.
                    nextButtonVisibility = 8;
                } else {
                    nextButtonVisibility = 0;
                }
                if (flowStateSet) {
                    animationVisibility = 0;
                } else {
                    animationVisibility = 8;
                }
            } else {
                // Placeholders only: these two values are applied only under 0x901, which is clear
                // on this path.
                animationVisibility = 0;
                nextButtonVisibility = 0;
            }
            if ((mDirtyFlags & 0x902L) != 0x0L) {
                LiveData<Boolean> liveData2;
                if (dialog != null) {
                    liveData2 = dialog.getFirstOtaFailed();
                } else {
                    liveData2 = null;
                }
                super.updateLiveDataRegistration(1, liveData2);
                if (liveData2 != null) {
                    // The failed flag may stay null; it is passed to setVisibleIfTrue unchanged.
                    statusVisible = liveData2.getValue();
                } else {
                    statusVisible = null;
                }
            } else {
                statusVisible = null;
            }
            if ((mDirtyFlags & 0x904L) != 0x0L) {
                LiveData<Integer> liveData3;
                if (dialog != null) {
                    liveData3 = dialog.getOtaProgressPercent();
                } else {
                    liveData3 = null;
                }
                super.updateLiveDataRegistration(2, liveData3);
                if (liveData3 != null) {
                    // The percent value is kept as a nullable Integer and handed to the pager's
                    // setPage.
                    page = liveData3.getValue();
                } else {
                    page = null;
                }
            } else {
                page = null;
            }
            if ((mDirtyFlags & 0x910L) != 0x0L) {
                LiveData<Boolean> liveData4;
                if (dialog != null) {
                    liveData4 = dialog.getFirstOtaLoading();
                } else {
                    liveData4 = null;
                }
                super.updateLiveDataRegistration(4, liveData4);
                if (liveData4 != null) {
                    spinning = liveData4.getValue();
                } else {
                    spinning = null;
                }
            }
            else {
                spinning = null;
            }
            final long otaStateDirty = mDirtyFlags & 0x920L;
            if (otaStateDirty != 0L) {
                LiveData<FirstOTAUIState> liveData5;
                if (dialog != null) {
                    liveData5 = dialog.getFirstOtaState();
                } else {
                    liveData5 = null;
                }
                super.updateLiveDataRegistration(5, liveData5);
                FirstOTAUIState e;
                if (liveData5 != null) {
                    e = liveData5.getValue();
                }
                else {
                    e = null;
                }
                // Each flag compares by identity against one enum constant. A null state therefore
                // matches none of them except notPercentage, which is true for anything but
                // PERCENTAGE.
                final boolean failWithRetry = FirstOTAUIState.FAIL_WITH_RETRY == e;
                final boolean failWithoutRetry = FirstOTAUIState.FAIL_WITHOUT_RETRY == e;
                final boolean batteryTips = FirstOTAUIState.BATTERY_TIPS == e;
                final FirstOTAUIState percentageState = FirstOTAUIState.PERCENTAGE;
                final boolean percentage = percentageState == e;
                final boolean notPercentage = percentageState != e;
                final boolean loading = FirstOTAUIState.LOADING == e;
                final boolean upToDate = FirstOTAUIState.UP_TO_DATE == e;
                if (otaStateDirty != 0L) {
                    if (failWithRetry) {
                        mDirtyFlags |= 0x80000L;
                    }
                    else {
                        mDirtyFlags |= 0x40000L;
                    }
                }
                if ((mDirtyFlags & 0x920L) != 0x0L) {
                    if (failWithoutRetry) {
                        mDirtyFlags |= 0x20000L;
                    }
                    else {
                        mDirtyFlags |= 0x10000L;
                    }
                }
                if ((mDirtyFlags & 0x920L) != 0x0L) {
                    if (batteryTips) {
                        mDirtyFlags |= 0x2000000L;
                    }
                    else {
                        mDirtyFlags |= 0x1000000L;
                    }
                }
                if ((mDirtyFlags & 0x920L) != 0x0L) {
                    if (percentage) {
                        mDirtyFlags |= 0x20000000L;
                    }
                    else {
                        mDirtyFlags |= 0x10000000L;
                    }
                }
                if ((mDirtyFlags & 0x920L) != 0x0L) {
                    if (notPercentage) {
                        mDirtyFlags |= 0x2000L;
                    }
                    else {
                        mDirtyFlags |= 0x1000L;
                    }
                }
                if ((mDirtyFlags & 0x920L) != 0x0L) {
                    if (loading) {
                        mDirtyFlags |= 0x8000000L;
                    }
                    else {
                        mDirtyFlags |= 0x4000000L;
                    }
                }
                if ((mDirtyFlags & 0x920L) != 0x0L) {
                    if (upToDate) {
                        mDirtyFlags |= 0x800000L;
                    }
                    else {
                        mDirtyFlags |= 0x400000L;
                    }
                }
                // Example: state FAIL_WITH_RETRY makes the double button VISIBLE and the pager
                // root GONE. Content, device and title are VISIBLE because the state is not
                // PERCENTAGE, and every other layout stays GONE.
                failWithRetryVisibility = failWithRetry ? 0 : 8;
                failWithoutRetryVisibility = failWithoutRetry ? 0 : 8;
                batteryTipsVisibility = batteryTips ? 0 : 8;
                percentageVisibility = percentage ? 0 : 8;
                notPercentageVisibility = notPercentage ? 0 : 8;
                loadingVisibility = loading ? 0 : 8;
                if (upToDate) {
                    upToDateVisibility = 0;
                }
            }
            else {
                // Placeholders: these values are applied only under 0x920, which is clear on this
                // path.
                failWithRetryVisibility = 0;
                notPercentageVisibility = 0;
                failWithoutRetryVisibility = 0;
                batteryTipsVisibility = 0;
                upToDateVisibility = 0;
                percentageVisibility = 0;
                loadingVisibility = 0;
            }
            if ((mDirtyFlags & 0x940L) != 0x0L) {
                LiveData<String> liveData6;
                if (dialog != null) {
                    liveData6 = dialog.getFirstOtaText();
                }
                else {
                    liveData6 = null;
                }
                super.updateLiveDataRegistration(6, liveData6);
                if (liveData6 != null) {
                    // text stays null when there is no dialog or no value.
                    text = liveData6.getValue();
                }
            }
        }
        else {
            // No dialog-derived bit is set, so of the blocks below only the page-callback block
            // can run.
            setupState = null;
            deviceModel = null;
            page = null;
            spinning = null;
            statusVisible = null;
            percentageVisibility = 0;
            upToDateVisibility = 0;
            failWithRetryVisibility = 0;
            animationVisibility = 0;
            nextButtonVisibility = 0;
            loadingVisibility = 0;
            notPercentageVisibility = 0;
            failWithoutRetryVisibility = 0;
            batteryTipsVisibility = 0;
        }
        // One-time setup, only on the first pass after invalidateAll()
        if ((mDirtyFlags & 0x800L) != 0x0L) {
            super.primaryButton.setOnClickListener(mNextClickListener);
            super.secondaryButton.setOnClickListener(mRetryClickListener);
            // A repeat count of 0 makes the animation play once without repeating.
            BindingAdapters.setAnimationFile(super.lottieView, "jbl_ota_up_to_date_animation.json");
            super.lottieView.setRepeatCount(0);
            // The double button's negative side gets id 3 and its positive side id 4, which
            // onClick maps to onRetry3 and onSkip.
            BindingAdapters.setNegativeClickListener(super.doubleButton, mBackClickListener);
            BindingAdapters.setPositiveClickListener(super.doubleButton, mSkipClickListener);
        }
        if ((mDirtyFlags & 0x901L) != 0x0L) {
            super.primaryButton.setVisibility(nextButtonVisibility);
            super.lottieView.setVisibility(animationVisibility);
        }
        if ((mDirtyFlags & 0x920L) != 0x0L) {
            // Only the pager's root visibility is set here; its contents are bound through its own
            // setters below.
            super.pagerBinding.getRoot().setVisibility(percentageVisibility);
            super.headerLayout.setVisibility(batteryTipsVisibility);
            super.contentLayout.setVisibility(notPercentageVisibility);
            super.deviceLayout.setVisibility(notPercentageVisibility);
            super.footerLayout.setVisibility(failWithoutRetryVisibility);
            super.doubleButton.setVisibility(failWithRetryVisibility);
            super.stepLayout.setVisibility(loadingVisibility);
            super.wifiLayout.setVisibility(upToDateVisibility);
            super.titleText.setVisibility(notPercentageVisibility);
        }
        if ((mDirtyFlags & 0x900L) != 0x0L) {
            // Gives the pager the dialog's adapter and the dialog itself before executeBindingsOn
            // runs it at the end of this method.
            super.pagerBinding.setSetupState(setupState);
            super.pagerBinding.setDialog(dialog);
            BindingAdapters.loadDeviceModelImage(super.closeImage, deviceModel);
        }
        if ((mDirtyFlags & 0x904L) != 0x0L) {
            super.pagerBinding.setPage(page);
        }
        // Runs when the page callback changes (0x80) or on a full invalidate, whatever the dialog
        // state.
        if ((mDirtyFlags & 0x880L) != 0x0L) {
            super.pagerBinding.setPageCallback(pageCallback);
        }
        if ((mDirtyFlags & 0x910L) != 0x0L) {
            BindingAdapters.setSpinnerAnimation(super.backImage, spinning);
        }
        if ((mDirtyFlags & 0x902L) != 0x0L) {
            BindingAdapters.setVisibleIfTrue(this.mStatusImage, statusVisible);
        }
        if ((mDirtyFlags & 0x940L) != 0x0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(super.titleText, text);
        }
        // Runs the included pager's pending bindings after all its setters above, so it binds the
        // values set in this pass.
        ViewDataBinding.executeBindingsOn(super.pagerBinding);
    }

    /**
     * Handler for slot 1 (the failed flag). A change with field id 0 sets bit 0x2 and returns
     * true, which makes the base class request a rebind; any other field id returns false.
     */
    private boolean onChangeIsUpToDate(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for slot 0 (wifi-connected state); it sets bit 0x1, which reaches the primary button
     * and animation block.
     */
    private boolean onChangeIsLoading(final androidx.lifecycle.MutableLiveData<Boolean> mutableLiveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for slot 3; it sets bit 0x8, which no mask in executeBindings contains, so it only
     * marks the binding as pending.
     */
    private boolean onChangeProgressBinding(final WifiOtaBindingBase otaPagerBinding, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for slot 4 (loading flag); it sets 0x10 for the spinner block.
     */
    private boolean onChangeShowTips(final LiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for slot 2 (progress percent); it sets 0x4 for the pager page block.
     */
    private boolean onChangeProgressValue(final LiveData<Integer> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for slot 6 (title text); it sets 0x40 for the setText block.
     */
    private boolean onChangeTitleText(final LiveData<String> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for slot 5 (first-OTA state); it sets 0x20, which recomputes every state-driven
     * visibility.
     */
    private boolean onChangeFlowState(final androidx.lifecycle.LiveData<FirstOTAUIState> stateData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    static {
        // Seventeen entries match the mapBindings count, and the include inside the view at index
        // 0 is stored at index 15.
        INCLUDES = new ViewDataBinding.IncludedLayouts(17);
        WiFiOtaPageBinding.INCLUDES.setIncludes(0, new String[] { "layout_oobe_ota_percenting" }, new int[] { 15 }, new int[] { ResourceIds2.layout_oobe_ota_percenting });
        (SPARSE_VIEW_IDS = new SparseIntArray()).put(ResourceIds.otaImage, 16);
    }

    private WiFiOtaPageBinding(final DataBindingComponent component, final View view, final Object[] array) {
        // The 7 is the number of observer slots, 0 to 6, that onFieldChange handles.
        super(component, view, 7, (ComponentButton)array[8], (ComponentButton)array[10], (ConstraintLayout)array[0], (LottieAnimationView)array[7], (WifiOtaBindingBase)array[15], (ImageView)array[16], (ImageView)array[13], (ImageView)array[4], (ConstraintLayout)array[5], (ConstraintLayout)array[2], (ConstraintLayout)array[12], (ConstraintLayout)array[9], (ComponentButtonDoubleMini)array[11], (ConstraintLayout)array[3], (ConstraintLayout)array[6], (TextView)array[1]);
        this.mDirtyFlags = -1L;
        super.primaryButton.setTag(null);
        super.secondaryButton.setTag(null);
        super.buttonsLayout.setTag(null);
        super.lottieView.setTag(null);
        // Registers the included pager as a child binding, so its rebind requests are handled
        // through this binding.
        this.setContainedBinding(super.pagerBinding);
        super.closeImage.setTag(null);
        super.backImage.setTag(null);
        super.headerLayout.setTag(null);
        super.contentLayout.setTag(null);
        super.deviceLayout.setTag(null);
        super.footerLayout.setTag(null);
        super.doubleButton.setTag(null);
        super.stepLayout.setTag(null);
        super.wifiLayout.setTag(null);
        (this.mStatusImage = (ImageView)array[14]).setTag(null);
        super.titleText.setTag(null);
        this.setRootTag(view);
        // These ids must match onClick's switch: 1 next, 2 retry, 3 back, 4 skip.
        this.mRetryClickListener = new ClickHandler(this, 2);
        this.mBackClickListener = new ClickHandler(this, 3);
        this.mSkipClickListener = new ClickHandler(this, 4);
        this.mNextClickListener = new ClickHandler(this, 1);
        // invalidateAll replaces the -1 set above with 0x800, so the first executeBindings runs
        // every block.
        this.invalidateAll();
    }
}
