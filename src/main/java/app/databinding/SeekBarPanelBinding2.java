/*
 * Keeps a soundscape panel in step with a CustomSoundscapeDialog model and a
 * SoundscapeElementListener. Setters and LiveData changes only OR bits into dirtyFlags and request
 * a rebind. executeBindings then snapshots the bits, fetches each dirty LiveData from the model
 * again, re-registers it under its slot so later value changes come back through onFieldChange,
 * and reads its current value. A second pass hands those values to BindingAdapters and
 * TextViewBindingAdapter to set the background, icons, margins, divider heights, seek-bar ranges
 * and listeners, and the texts. A tap on iconImage closes the model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.moment.CustomSoundscapeDialog;
import com.quavorio.moment.ProgressBarData;
import com.quavorio.moment.SoundscapeElementListener;
import com.quavorio.widget.HmCustomVerticalSeekBar;

/**
 * Binds a CustomSoundscapeDialog model to a panel of three icon, seek bar and divider columns plus
 * four title texts. The model's 17 LiveData fields are registered under local field ids 0 to 16, and a
 * change to field N sets dirty bit 1 << N. Bit 0x20000 marks a new momentDetail, 0x40000 a new
 * momentModel, and 0x80000 a full rebind.
 */
public class SeekBarPanelBinding2 extends MomentFragmentBinding implements ClickHandler.ClickListener{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These five containers are found by view id and fill slots 15 to 19 of the 20-slot array
        // built by mapBindings; the constructor passes them to the superclass as ConstraintLayouts
        // and clears no tag on them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.soundscapeContainer, 15);
        sViewsWithIds.put(ResourceIds.soundscapeContent, 16);
        sViewsWithIds.put(ResourceIds.soundscapeFirstElement, 17);
        sViewsWithIds.put(ResourceIds.soundscapeThirdElement, 18);
        sViewsWithIds.put(ResourceIds.soundscapeSecondElement, 19);
    }

    /**
     * Starting with every bit set makes hasPendingBindings true and makes the first
     * executeBindings run every step, including attaching the click listener.
     */
    private long dirtyFlags = -1L;
    private final View.OnClickListener clickListener;
    /**
     * The columns do not follow element numbers: firstIcon and firstSeekBar are fed by element2,
     * the second column by element0 and the third by element1, while the dividers take
     * element0Width, element1Width and element2Width from first to third.
     */
    private final ImageView firstIcon;
    private final HmCustomVerticalSeekBar firstSeekBar;
    private final View secondDivider;
    private final View firstDivider;
    private final ImageView secondIcon;
    private final ImageView thirdIcon;
    private final View thirdDivider;
    private final HmCustomVerticalSeekBar secondSeekBar;
    private final HmCustomVerticalSeekBar thirdSeekBar;

    /**
     * The 20 slots cover the highest index in use, 19, which comes from sViewsWithIds.
     */
    public SeekBarPanelBinding2(DataBindingComponent component, View parent) {
        this(component, parent, ViewDataBinding.mapBindings(component, parent, 20, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that the setters, the change handlers and executeBindings use.
        synchronized (this) {
            if (dirtyFlags == (long) 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 524288 is 0x80000. Assigning instead of ORing drops any other pending bits, which
            // loses nothing because every group test in executeBindings includes 0x80000.
            dirtyFlags = 524288;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, not
        // the number in the handler name: slot 0 holds element2Margin, slot 7 the title LiveData
        // and slot 16 element0Margin. The casts are unchecked, so moving a getter to another slot
        // means changing its case here as well.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstMax((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeSecondCounter((LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeMomentValue((LiveData<ProgressBarData>) object, fieldId);
            case 3 :
                return onChangeFirstLevel((LiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeSecondCounterValue((LiveData<Integer>) object, fieldId);
            case 5 :
                return onChangeTitle((LiveData<String>) object, fieldId);
            case 6 :
                return onChangeFirstMoment((LiveData<ProgressBarData>) object, fieldId);
            case 7 :
                return onChangeCaption((LiveData<String>) object, fieldId);
            case 8 :
                return onChangeFirstCounter((LiveData<Integer>) object, fieldId);
            case 9 :
                return onChangeThirdLevel((LiveData<Integer>) object, fieldId);
            case 10 :
                return onChangeSecondLevel((LiveData<Integer>) object, fieldId);
            case 11 :
                return onChangeSecondMax((LiveData<Integer>) object, fieldId);
            case 12 :
                return onChangeSecondMoment((LiveData<ProgressBarData>) object, fieldId);
            case 13 :
                return onChangeSubtitle((LiveData<String>) object, fieldId);
            case 14 :
                return onChangeThirdMax((LiveData<Integer>) object, fieldId);
            case 15 :
                return onChangeHeader((LiveData<String>) object, fieldId);
            case 16 :
                return onChangeThirdCounter((LiveData<Integer>) object, fieldId);
        }
        // Ids outside 0 to 16 return false, so no rebind is requested.
        return false;
    }

    private boolean onChangeFirstMax(LiveData<Integer> firstMax, int fieldId) {
        // LiveData observers report with field id 0, and only that id marks the slot dirty;
        // returning true makes the base class request a rebind. Every handler below follows this
        // pattern with its own bit.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds element0Icon, so this bit on its own refreshes only secondIcon's image.
     */
    private boolean onChangeSecondCounter(LiveData<Integer> secondCounter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds element0Data; bit 0x4 re-runs both the range and the listener binding of
     * secondSeekBar, because both of their masks include it.
     */
    private boolean onChangeMomentValue(LiveData<ProgressBarData> firstData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds backgroundRes, which is applied to headerLayout.
     */
    private boolean onChangeFirstLevel(LiveData<Integer> firstLevel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondCounterValue(LiveData<Integer> secondCounterValue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(LiveData<String> momentTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 holds element1Data, which drives thirdSeekBar's range and listener.
     */
    private boolean onChangeFirstMoment(LiveData<ProgressBarData> firstMoment, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCaption(LiveData<String> firstTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFirstCounter(LiveData<Integer> firstCounter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdLevel(LiveData<Integer> thirdLevel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondLevel(LiveData<Integer> secondLevel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondMax(LiveData<Integer> secondMax, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12 holds element2Data, which drives firstSeekBar's range and listener.
     */
    private boolean onChangeSecondMoment(LiveData<ProgressBarData> secondMoment, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(LiveData<String> thirdTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdMax(LiveData<Integer> thirdMax, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 15 holds element1Title, which is shown in detailText.
     */
    private boolean onChangeHeader(LiveData<String> headerTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdCounter(LiveData<Integer> thirdCounter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int id, View view) {
        // ClickHandler is created with id 1 only, so id is not checked. The model is read at tap
        // time, so a tap before setMomentModel does nothing.
        CustomSoundscapeDialog momentModel = this.mMomentModel;
        if (momentModel != null) {
            momentModel.close();
        }
    }

    @Override
    public void setMomentModel(CustomSoundscapeDialog Model) {
        this.mMomentModel = Model;
        // Bit 0x40000 is part of every group mask, so the next pass fetches all 17 LiveData from
        // the new model and moves their registrations off the old model's LiveData.
        synchronized (this) {
            dirtyFlags |= 0x40000;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setMomentDetail(SoundscapeElementListener Detail) {
        this.mMomentDetail = Detail;
        // Bit 0x20000 appears only in the three seek-bar data groups, so only the seek-bar
        // listeners are rebound with the new listener; ranges and every other view are left alone.
        synchronized (this) {
            dirtyFlags |= 0x20000;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and clearing under the lock means a change that arrives while views are
        // being updated sets bits for another pass rather than being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SoundscapeElementListener momentDetail = this.mMomentDetail;
        CustomSoundscapeDialog momentModel = this.mMomentModel;
        LiveData<Integer> element2Margin = null;
        Integer element2MarginValue = null;
        LiveData<Integer> element0Icon = null;
        Integer element0IconValue = null;
        LiveData<ProgressBarData> element0Data = null;
        ProgressBarData element0DataValue = null;
        LiveData<Integer> backgroundRes = null;
        Integer backgroundResValue = null;
        LiveData<Integer> element1Icon = null;
        Integer element1IconValue = null;
        LiveData<String> element0Title = null;
        String element0TitleValue = null;
        LiveData<ProgressBarData> element1Data = null;
        ProgressBarData element1DataValue = null;
        LiveData<String> dialogTitle = null;
        String dialogTitleValue = null;
        LiveData<Integer> element1Width = null;
        Integer element1WidthValue = null;
        LiveData<Integer> element2Icon = null;
        Integer element2IconValue = null;
        LiveData<Integer> element0Width = null;
        Integer element0WidthValue = null;
        LiveData<Integer> element2Width = null;
        Integer element2WidthValue = null;
        LiveData<ProgressBarData> element2Data = null;
        ProgressBarData element2DataValue = null;
        LiveData<String> element2Title = null;
        String element2TitleValue = null;
        LiveData<Integer> element1Margin = null;
        Integer element1MarginValue = null;
        LiveData<String> element1Title = null;
        String element1TitleValue = null;
        LiveData<Integer> element0Margin = null;
        Integer element0MarginValue = null;
        // 0xfffff covers bits 0 to 19, every bit that the setters and handlers set, so the fetch
        // groups are checked whenever any change is pending.
        if ((dirtyFlags & 0xfffffL) != 0) {
            // Each group mask is its slot's bit plus 0xc0000 (full rebind or new model). For
            // example, a value change in slot 0 leaves dirtyFlags at 0x1, so only this group runs:
            // element2Margin is read again and later only firstIcon's margin is re-applied.
            if ((dirtyFlags & 0xc0001L) != 0) {
                if (momentModel != null) {
                    element2Margin = momentModel.getElement2Margin();
                }
                // Registering the same LiveData again keeps its observer, a different instance
                // from a new model moves the observer, and null when there is no model drops it
                // and leaves the value null.
                updateLiveDataRegistration(0, element2Margin);
                if (element2Margin != null) {
                    element2MarginValue = element2Margin.getValue();
                }
            }
            if ((dirtyFlags & 0xc0002L) != 0) {
                if (momentModel != null) {
                    element0Icon = momentModel.getElement0Icon();
                }
                updateLiveDataRegistration(1, element0Icon);
                if (element0Icon != null) {
                    element0IconValue = element0Icon.getValue();
                }
            }
            // Data groups also include 0x20000, so a new momentDetail reads element0Data again:
            // with dirtyFlags 0x20000, 0x20000 & 0xe0004 is non-zero here, but 0x20000 & 0xc0004
            // is zero at the range step, so only the listener is rebound.
            if ((dirtyFlags & 0xe0004L) != 0) {
                if (momentModel != null) {
                    element0Data = momentModel.getElement0Data();
                }
                updateLiveDataRegistration(2, element0Data);
                if (element0Data != null) {
                    element0DataValue = element0Data.getValue();
                }
            }
            if ((dirtyFlags & 0xc0008L) != 0) {
                if (momentModel != null) {
                    backgroundRes = momentModel.getBackgroundRes();
                }
                updateLiveDataRegistration(3, backgroundRes);
                if (backgroundRes != null) {
                    backgroundResValue = backgroundRes.getValue();
                }
            }
            if ((dirtyFlags & 0xc0010L) != 0) {
                if (momentModel != null) {
                    element1Icon = momentModel.getElement1Icon();
                }
                updateLiveDataRegistration(4, element1Icon);
                if (element1Icon != null) {
                    element1IconValue = element1Icon.getValue();
                }
            }
            if ((dirtyFlags & 0xc0020L) != 0) {
                if (momentModel != null) {
                    element0Title = momentModel.getElement0Title();
                }
                updateLiveDataRegistration(5, element0Title);
                if (element0Title != null) {
                    element0TitleValue = element0Title.getValue();
                }
            }
            if ((dirtyFlags & 0xe0040L) != 0) {
                if (momentModel != null) {
                    element1Data = momentModel.getElement1Data();
                }
                updateLiveDataRegistration(6, element1Data);
                if (element1Data != null) {
                    element1DataValue = element1Data.getValue();
                }
            }
            if ((dirtyFlags & 0xc0080L) != 0) {
                if (momentModel != null) {
                    // The title LiveData in slot 7 comes from getTitleLive and ends up in
                    // statusText, not in any element text.
                    dialogTitle = momentModel.getTitleLive();
                }
                updateLiveDataRegistration(7, dialogTitle);
                if (dialogTitle != null) {
                    dialogTitleValue = dialogTitle.getValue();
                }
            }
            if ((dirtyFlags & 0xc0100L) != 0) {
                if (momentModel != null) {
                    element1Width = momentModel.getElement1Width();
                }
                updateLiveDataRegistration(8, element1Width);
                if (element1Width != null) {
                    element1WidthValue = element1Width.getValue();
                }
            }
            if ((dirtyFlags & 0xc0200L) != 0) {
                if (momentModel != null) {
                    element2Icon = momentModel.getElement2Icon();
                }
                updateLiveDataRegistration(9, element2Icon);
                if (element2Icon != null) {
                    element2IconValue = element2Icon.getValue();
                }
            }
            if ((dirtyFlags & 0xc0400L) != 0) {
                if (momentModel != null) {
                    element0Width = momentModel.getElement0Width();
                }
                updateLiveDataRegistration(10, element0Width);
                if (element0Width != null) {
                    element0WidthValue = element0Width.getValue();
                }
            }
            if ((dirtyFlags & 0xc0800L) != 0) {
                if (momentModel != null) {
                    element2Width = momentModel.getElement2Width();
                }
                updateLiveDataRegistration(11, element2Width);
                if (element2Width != null) {
                    element2WidthValue = element2Width.getValue();
                }
            }
            if ((dirtyFlags & 0xe1000L) != 0) {
                if (momentModel != null) {
                    element2Data = momentModel.getElement2Data();
                }
                updateLiveDataRegistration(12, element2Data);
                if (element2Data != null) {
                    element2DataValue = element2Data.getValue();
                }
            }
            if ((dirtyFlags & 0xc2000L) != 0) {
                if (momentModel != null) {
                    element2Title = momentModel.getElement2Title();
                }
                updateLiveDataRegistration(13, element2Title);
                if (element2Title != null) {
                    element2TitleValue = element2Title.getValue();
                }
            }
            if ((dirtyFlags & 0xc4000L) != 0) {
                if (momentModel != null) {
                    element1Margin = momentModel.getElement1Margin();
                }
                updateLiveDataRegistration(14, element1Margin);
                if (element1Margin != null) {
                    element1MarginValue = element1Margin.getValue();
                }
            }
            if ((dirtyFlags & 0xc8000L) != 0) {
                if (momentModel != null) {
                    element1Title = momentModel.getElement1Title();
                }
                updateLiveDataRegistration(15, element1Title);
                if (element1Title != null) {
                    element1TitleValue = element1Title.getValue();
                }
            }
            // Slot 16 uses the highest value bit, 0x10000, which gives this group the mask
            // 0xd0000.
            if ((dirtyFlags & 0xd0000L) != 0) {
                if (momentModel != null) {
                    element0Margin = momentModel.getElement0Margin();
                }
                updateLiveDataRegistration(16, element0Margin);
                if (element0Margin != null) {
                    element0MarginValue = element0Margin.getValue();
                }
            }
        }
        // Only the full-rebind bit attaches the listener; clickListener is final and never
        // changes, so a new model needs no reattachment.
        if ((dirtyFlags & 0x80000L) != 0) {
            this.iconImage.setOnClickListener(clickListener);
        }
        // Each apply step uses its value's fetch mask, or for seek-bar ranges that mask without
        // 0x20000, so a view is touched only when its value was read in this pass.
        if ((dirtyFlags & 0xc0008L) != 0) {
            BindingAdapters.setBackgroundRes(headerLayout, backgroundResValue);
        }
        if ((dirtyFlags & 0xc0001L) != 0) {
            // firstIcon takes its margin from element2Margin in slot 0 and its image from
            // element2Icon in slot 9, so either bit on its own updates only its own property.
            BindingAdapters.setBottomMarginPixel(firstIcon, element2MarginValue);
        }
        if ((dirtyFlags & 0xc0200L) != 0) {
            BindingAdapters.setImageResOrClear(firstIcon, element2IconValue);
        }
        if ((dirtyFlags & 0xc1000L) != 0) {
            BindingAdapters.bindSeekBarRange(firstSeekBar, element2DataValue);
        }
        if ((dirtyFlags & 0xe1000L) != 0) {
            // The listener binding needs both the element2 data and momentDetail, so it runs when
            // either one has changed.
            BindingAdapters.bindSeekBarListener(firstSeekBar, element2DataValue, momentDetail);
        }
        if ((dirtyFlags & 0xc0400L) != 0) {
            BindingAdapters.setLayoutHeight(firstDivider, element0WidthValue);
        }
        if ((dirtyFlags & 0xd0000L) != 0) {
            BindingAdapters.setBottomMarginPixel(secondIcon, element0MarginValue);
        }
        if ((dirtyFlags & 0xc0002L) != 0) {
            BindingAdapters.setImageResOrClear(secondIcon, element0IconValue);
        }
        if ((dirtyFlags & 0xc0004L) != 0) {
            BindingAdapters.bindSeekBarRange(secondSeekBar, element0DataValue);
        }
        if ((dirtyFlags & 0xe0004L) != 0) {
            BindingAdapters.bindSeekBarListener(secondSeekBar, element0DataValue, momentDetail);
        }
        if ((dirtyFlags & 0xc0100L) != 0) {
            BindingAdapters.setLayoutHeight(secondDivider, element1WidthValue);
        }
        if ((dirtyFlags & 0xc4000L) != 0) {
            BindingAdapters.setBottomMarginPixel(thirdIcon, element1MarginValue);
        }
        if ((dirtyFlags & 0xc0010L) != 0) {
            BindingAdapters.setImageResOrClear(thirdIcon, element1IconValue);
        }
        if ((dirtyFlags & 0xc0040L) != 0) {
            BindingAdapters.bindSeekBarRange(thirdSeekBar, element1DataValue);
        }
        if ((dirtyFlags & 0xe0040L) != 0) {
            BindingAdapters.bindSeekBarListener(thirdSeekBar, element1DataValue, momentDetail);
        }
        if ((dirtyFlags & 0xc0800L) != 0) {
            BindingAdapters.setLayoutHeight(thirdDivider, element2WidthValue);
        }
        if ((dirtyFlags & 0xc0020L) != 0) {
            // TextViewBindingAdapter.setText leaves the view untouched when the text is unchanged,
            // so re-applying all texts on a full rebind costs little.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(titleText, element0TitleValue);
        }
        if ((dirtyFlags & 0xc2000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(subtitleText, element2TitleValue);
        }
        if ((dirtyFlags & 0xc8000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(detailText, element1TitleValue);
        }
        if ((dirtyFlags & 0xc0080L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(statusText, dialogTitleValue);
        }
    }

    private SeekBarPanelBinding2(DataBindingComponent component,
                                 View root, Object[] bindings) {
        // 17 matches LiveData slots 0 to 16 used with updateLiveDataRegistration; a higher slot
        // would fall outside the base class's listener array.
        super(component, root, 17
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[16]
                , (ConstraintLayout) bindings[15]
                , (ConstraintLayout) bindings[17]
                , (ConstraintLayout) bindings[19]
                , (ConstraintLayout) bindings[18]
                , (TextView) bindings[12]
                , (TextView) bindings[14]
                , (TextView) bindings[13]
                , (TextView) bindings[1]
        );
        // Clears the binding tags on the views that mapBindings found by tag; the five containers
        // mapped by id are not touched.
        this.iconImage.setTag(null);
        this.headerLayout.setTag(null);
        this.firstIcon = (ImageView) bindings[10];
        firstIcon.setTag(null);
        this.firstSeekBar = (HmCustomVerticalSeekBar) bindings[11];
        firstSeekBar.setTag(null);
        this.firstDivider = (View) bindings[3];
        firstDivider.setTag(null);
        this.secondIcon = (ImageView) bindings[4];
        secondIcon.setTag(null);
        this.secondSeekBar = (HmCustomVerticalSeekBar) bindings[5];
        secondSeekBar.setTag(null);
        this.secondDivider = (View) bindings[6];
        secondDivider.setTag(null);
        this.thirdIcon = (ImageView) bindings[7];
        thirdIcon.setTag(null);
        this.thirdSeekBar = (HmCustomVerticalSeekBar) bindings[8];
        thirdSeekBar.setTag(null);
        this.thirdDivider = (View) bindings[9];
        thirdDivider.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        // Runs last, after clickListener is assigned, because the rebind it requests reads that
        // field in executeBindings.
        invalidateAll();
    }

}
