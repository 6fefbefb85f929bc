/*
 * Binds a moment screen's views to LiveData exposed by an activity and a view model. Setting
 * either variable, or a change in any of the eight observed LiveData values, sets a bit in a
 * shared dirty mask and requests a rebind. executeBindings then takes and clears that mask and
 * updates only the views whose inputs changed. Click listeners are created once in the constructor
 * and routed by numeric source id through onClick to activity methods. Every read and write of the
 * mask happens under the binding's own lock, while the rebind runs later through the framework.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.BindingAdapters;
import com.quavorio.hkone.HMPagerIndicator;
import com.quavorio.moment.EnumMoment;
import com.quavorio.moment.EnumMomentVersion;
import com.quavorio.moment.MomentActivity;
import com.quavorio.moment.MomentViewModel;

import java.util.List;

import app.ids.DrawableRes;
import app.ids.ResourceIds;
import app.callback.ClickHandler;

public class MomentBindingImpl extends MomentBinding2 implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Places the five views that have ids in slots 9 through 13 of the bindings array;
        // mapBindings fills the remaining slots 0 through 8 from the root and the layout's tagged
        // views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.momentSecondText, 12);
        sViewsWithIds.put(ResourceIds.momentText, 10);
        sViewsWithIds.put(ResourceIds.momentLayout, 11);
        sViewsWithIds.put(ResourceIds.momentContent, 9);
        sViewsWithIds.put(ResourceIds.momentPager, 13);
    }

    // views
    private final ConstraintLayout rootLayout;

    // listeners
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener5;

    // Multiple Variable flags
    private long mDirtyFlags = -1L;

    public MomentBindingImpl(DataBindingComponent bindingComponent,
            View root) {
        // Fourteen slots cover indices 0 to 13, which the private constructor reads; a smaller
        // count would make the highest of those reads fail.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private MomentBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 8 is the number of LiveData registration slots, matching localFieldId 0 to 7 in
        // onFieldChange and the slots passed to updateLiveDataRegistration.
        super(bindingComponent, root, 8
                , (LottieAnimationView) bindings[7]
                , (ImageView) bindings[5]
                , (HMPagerIndicator) bindings[8]
                , (ImageView) bindings[1]
                , (ImageView) bindings[3]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[11]
                , (ImageView) bindings[6]
                , (ConstraintLayout) bindings[9]
                , (ConstraintLayout) bindings[4]
                , (TextView) bindings[12]
                , (TextView) bindings[10]
                , (ViewPager2) bindings[13]
        );
        // Each bound view's tag is reset to null once mapping is done, and setRootTag then marks
        // the root so the binding can be found from it.
        this.lottieView.setTag(null);
        this.logoView.setTag(null);
        this.pageIndicator.setTag(null);
        this.backIcon.setTag(null);
        this.closeIcon.setTag(null);
        this.helpIcon.setTag(null);
        this.nextIcon.setTag(null);
        this.footerLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener1 = new ClickHandler(this, 5);
        this.clickListener2 = new ClickHandler(this, 1);
        this.clickListener3 = new ClickHandler(this, 2);
        this.clickListener4 = new ClickHandler(this, 3);
        this.clickListener5 = new ClickHandler(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x400 is part of every mask tested in executeBindings (0x5ed, 0x501, 0x612 and the
            // rest), so this one bit forces a full pass, including the listener wiring that only
            // this bit triggers. Assigning rather than OR-ing is enough, because any finer bit
            // already set is covered by the full pass.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, whether from a variable setter, a LiveData change or invalidateAll,
            // means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and each handler below
        // marks bit 1 << localFieldId: slot 0 sets 0x1, slot 3 sets 0x8, slot 7 sets 0x80. An id
        // outside 0 to 7 is ignored and returns false, so no rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangeFirstFlag((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeIntegerValue((androidx.lifecycle.LiveData<Integer>) object, fieldId);
            case 2:
                return onChangeSecondFlag((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeTitle((androidx.lifecycle.LiveData<String>) object, fieldId);
            case 4:
                return onChangeMomentList((androidx.lifecycle.LiveData<List<EnumMoment>>) object, fieldId);
            case 5:
                return onChangeThirdFlag((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 6:
                return onChangeVersion((androidx.lifecycle.LiveData<EnumMomentVersion>) object, fieldId);
            case 7:
                return onChangeFourthFlag((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFirstFlag(androidx.lifecycle.LiveData<Boolean> FirstFlag, int fieldId) {
        // Only fieldId 0 marks the slot dirty and returns true; any other id leaves the mask
        // alone. Every handler below repeats this pattern with its own bit.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x2 is tested only by masks 0x612 and 0x602, so a new index redraws just the page
     * indicator's position.
     */
    private boolean onChangeIntegerValue(androidx.lifecycle.LiveData<Integer> IntegerValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSecondFlag(androidx.lifecycle.LiveData<Boolean> SecondFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTitle(androidx.lifecycle.LiveData<String> Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x10 is tested only by 0x612 and 0x610, so a new list refreshes the indicator items
     * without touching the activity-driven views.
     */
    private boolean onChangeMomentList(androidx.lifecycle.LiveData<List<EnumMoment>> MomentList, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeThirdFlag(androidx.lifecycle.LiveData<Boolean> ThirdFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x40 drives both the help icon and the footer layout through mask 0x540.
     */
    private boolean onChangeVersion(androidx.lifecycle.LiveData<EnumMomentVersion> Version, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFourthFlag(androidx.lifecycle.LiveData<Boolean> FourthFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock, so a change that arrives while views are
        // being updated sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MomentActivity momentActivity = this.activity;
        MomentViewModel momentViewModel = this.viewModel;
        boolean momentActivityFirstFlagInverted;
        Boolean momentActivitySecondFlagGetValue;
        String momentActivityImageSourceGetValue;
        boolean momentActivityThirdFlagInverted;
        boolean momentActivityVersionEquals2;
        boolean momentActivityVersionEquals1;
        boolean momentActivityFourthFlagInverted;
        // bits 0x1-0x80 belong to the activity's LiveData, 0x100 to the activity itself
        if ((dirtyFlags & 0x5edL) != 0) {
            // Each mask combines one LiveData bit with 0x400 (full refresh) and the bit of the
            // variable that owns that LiveData: 0x100 for the activity, 0x200 for the view model.
            // For example, after setActivity alone the mask is 0x100. Because 0x100 & 0x501 is
            // nonzero, the auto-off LiveData is fetched and registered again, while 0x100 & 0x612
            // is zero, so the view-model block is skipped.
            if ((dirtyFlags & 0x501L) != 0) {
                // Registration runs even when the LiveData is null, which drops whatever that slot
                // observed before, so replacing the activity stops updates from the old one.
                androidx.lifecycle.LiveData<Boolean> momentActivityFirstFlag = momentActivity != null ? momentActivity.getAutoOffEnabled() : null;
                updateLiveDataRegistration(0, momentActivityFirstFlag);
                // safeUnbox turns a null value into false before inverting, so a missing activity,
                // LiveData or value yields true. A value of true yields false, and a value of
                // false yields true.
                momentActivityFirstFlagInverted = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(momentActivityFirstFlag != null ? momentActivityFirstFlag.getValue() : null));
            } else {
                momentActivityFirstFlagInverted = false;
            }
            if ((dirtyFlags & 0x504L) != 0) {
                androidx.lifecycle.LiveData<Boolean> momentActivitySecondFlag = momentActivity != null ? momentActivity.getPreviewPlaying() : null;
                updateLiveDataRegistration(2, momentActivitySecondFlag);
                if (momentActivitySecondFlag != null) {
                    momentActivitySecondFlagGetValue = momentActivitySecondFlag.getValue();
                } else {
                    momentActivitySecondFlagGetValue = null;
                }
            } else {
                momentActivitySecondFlagGetValue = null;
            }
            if ((dirtyFlags & 0x508L) != 0) {
                androidx.lifecycle.LiveData<String> momentActivityImageSource = momentActivity != null ? momentActivity.getDeviceUuid() : null;
                updateLiveDataRegistration(3, momentActivityImageSource);
                if (momentActivityImageSource != null) {
                    momentActivityImageSourceGetValue = momentActivityImageSource.getValue();
                } else {
                    momentActivityImageSourceGetValue = null;
                }
            } else {
                momentActivityImageSourceGetValue = null;
            }
            if ((dirtyFlags & 0x520L) != 0) {
                androidx.lifecycle.LiveData<Boolean> momentActivityThirdFlag = momentActivity != null ? momentActivity.getPlayDemoEnabled() : null;
                updateLiveDataRegistration(5, momentActivityThirdFlag);
                momentActivityThirdFlagInverted = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(momentActivityThirdFlag != null ? momentActivityThirdFlag.getValue() : null));
            } else {
                momentActivityThirdFlagInverted = false;
            }
            if ((dirtyFlags & 0x540L) != 0) {
                androidx.lifecycle.LiveData<EnumMomentVersion> momentActivityVersion = momentActivity != null ? momentActivity.getMomentVersion() : null;
                updateLiveDataRegistration(6, momentActivityVersion);
                EnumMomentVersion momentActivityVersionGetValue;
                if (momentActivityVersion != null) {
                    momentActivityVersionGetValue = momentActivityVersion.getValue();
                } else {
                    momentActivityVersionGetValue = null;
                }
                // Both comparisons are false when the version is null, and at most one of them can
                // be true: V1 sets the help icon flag and V2 sets the footer flag.
                momentActivityVersionEquals2 = EnumMomentVersion.V2 == momentActivityVersionGetValue;
                momentActivityVersionEquals1 = EnumMomentVersion.V1 == momentActivityVersionGetValue;
            } else {
                momentActivityVersionEquals1 = false;
                momentActivityVersionEquals2 = false;
            }
            if ((dirtyFlags & 0x580L) != 0) {
                androidx.lifecycle.LiveData<Boolean> momentActivityFourthFlag = momentActivity != null ? momentActivity.getEditEnabled() : null;
                updateLiveDataRegistration(7, momentActivityFourthFlag);
                momentActivityFourthFlagInverted = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(momentActivityFourthFlag != null ? momentActivityFourthFlag.getValue() : null));
            } else {
                momentActivityFourthFlagInverted = false;
            }
        } else {
            // These defaults are never read, because each view update below tests the same mask as
            // the block that computed its value.
            momentActivitySecondFlagGetValue = null;
            momentActivityImageSourceGetValue = null;
            momentActivityFourthFlagInverted = false;
            momentActivityFirstFlagInverted = false;
            momentActivityThirdFlagInverted = false;
            momentActivityVersionEquals1 = false;
            momentActivityVersionEquals2 = false;
        }
        Integer momentViewModelActiveSoundscapeIndex;
        List<EnumMoment> momentViewModelMomentList;
        // 0x612 is the view model's bits 0x2 and 0x10, plus 0x200 from setViewModel and 0x400.
        if ((dirtyFlags & 0x612L) != 0) {
            if ((dirtyFlags & 0x602L) != 0) {
                androidx.lifecycle.LiveData<Integer> momentViewModelActiveSoundscapeIndexLiveData = momentViewModel != null ? momentViewModel.getActiveSoundscapeIndexLiveData() : null;
                updateLiveDataRegistration(1, momentViewModelActiveSoundscapeIndexLiveData);
                if (momentViewModelActiveSoundscapeIndexLiveData != null) {
                    momentViewModelActiveSoundscapeIndex = momentViewModelActiveSoundscapeIndexLiveData.getValue();
                } else {
                    momentViewModelActiveSoundscapeIndex = null;
                }
            } else {
                momentViewModelActiveSoundscapeIndex = null;
            }
            if ((dirtyFlags & 0x610L) != 0) {
                androidx.lifecycle.LiveData<List<EnumMoment>> momentViewModelMomentListLiveData = momentViewModel != null ? momentViewModel.getMomentListLiveData() : null;
                updateLiveDataRegistration(4, momentViewModelMomentListLiveData);
                if (momentViewModelMomentListLiveData != null) {
                    momentViewModelMomentList = momentViewModelMomentListLiveData.getValue();
                } else {
                    momentViewModelMomentList = null;
                }
            } else {
                momentViewModelMomentList = null;
            }
        } else {
            momentViewModelActiveSoundscapeIndex = null;
            momentViewModelMomentList = null;
        }
        // Listeners are attached only on a full refresh. Setting the activity later does not
        // attach them again, because the handlers read this.activity at click time.
        if ((dirtyFlags & 0x400L) != 0) {
            this.lottieView.setOnClickListener(clickListener1);
            this.logoView.setOnClickListener(clickListener4);
            this.backIcon.setOnClickListener(clickListener2);
            this.helpIcon.setOnClickListener(clickListener3);
            this.nextIcon.setOnClickListener(clickListener5);
        }
        if ((dirtyFlags & 0x504L) != 0) {
            // The value is passed as a Boolean, so the adapter receives null when there is no
            // activity, LiveData or value.
            BindingAdapters.bindAnimation(this.lottieView, momentActivitySecondFlagGetValue);
        }
        if ((dirtyFlags & 0x580L) != 0) {
            BindingAdapters.applyFlag(this.lottieView, momentActivityFourthFlagInverted);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            BindingAdapters.applyFlag(this.logoView, momentActivityFirstFlagInverted);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            BindingAdapters.bindIndicatorPosition(this.pageIndicator, momentViewModelActiveSoundscapeIndex);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            BindingAdapters.bindIndicatorItems(this.pageIndicator, momentViewModelMomentList);
        }
        if ((dirtyFlags & 0x508L) != 0) {
            ImageView closeIconView = this.closeIcon;
            // The placeholder drawable is resolved from the close icon's own context on every
            // pass. The image source comes from the activity's device id LiveData and is null when
            // that is absent.
            BindingAdapters.loadImage(closeIconView, momentActivityImageSourceGetValue, null, androidx.appcompat.content.res.AppCompatResources.getDrawable(closeIconView.getContext(), DrawableRes.momentPlaceholder));
        }
        if ((dirtyFlags & 0x540L) != 0) {
            BindingAdapters.applyVersionFlag(this.helpIcon, momentActivityVersionEquals1);
            BindingAdapters.applyVersionFlag(this.footerLayout, momentActivityVersionEquals2);
        }
        if ((dirtyFlags & 0x520L) != 0) {
            BindingAdapters.applyFlag(this.nextIcon, momentActivityThirdFlagInverted);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View callerView) {
        // Each case reads the activity at click time and does nothing if it is unset, so clicks
        // that arrive before setActivity are dropped. Source ids 2 and 3 both open the auto-off
        // dialog.
        switch (sourceId) {
            case 1: {
                MomentActivity momentActivity = this.activity;
                if (momentActivity != null) {
                    momentActivity.navigateBack();
                }
                break;
            }
            case 2: {
                MomentActivity momentActivity = this.activity;
                if (momentActivity != null && momentActivity != null) {
                    momentActivity.showAutoMomentOffDialog();
                }
                break;
            }
            case 3: {
                MomentActivity momentActivity = this.activity;
                if (momentActivity != null) {
                    momentActivity.showAutoMomentOffDialog();
                }
                break;
            }
            case 4: {
                MomentActivity momentActivity = this.activity;
                if (momentActivity != null) {
                    momentActivity.onPlayDemoTrackBtnClick2();
                }
                break;
            }
            case 5: {
                MomentActivity momentActivity = this.activity;
                if (momentActivity != null) {
                    momentActivity.onMixIconClick();
                }
                break;
            }
        }
    }

    @Override
    public void setActivity(MomentActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(MomentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
}
