/*
 * Binds a portable radio screen to a PortableRadioActivity. Nine LiveData values read from the
 * activity drive icon enablement, visibility, an image and four texts, and nine click listeners
 * call activity methods. Each setter and each LiveData change sets one bit in dirtyFlags and
 * requests a rebind. executeBindings takes and clears the bits, re-reads and re-registers only the
 * LiveData whose bit, the activity bit or the full-rebind bit is set, and then writes only to the
 * views whose masks match. The rowFour row depends on two LiveData values, hasStation and
 * presetSelected. For it, executeBindings records which branch it took in two extra bits, and uses
 * those bits to decide whether presetSelected must be read again.
 */
package app.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.portable.radio.PortableRadioActivity;

public class PortableRadioBinding5 extends PortableRadioBinding4 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Slots 16 to 25 are views without binding expressions; slots 0 to 15 are found by
        // mapBindings through binding tags.
        viewsWithIds.put(ResourceIds.radioContainer, 16);
        viewsWithIds.put(ResourceIds.radioLabel, 17);
        viewsWithIds.put(ResourceIds.radioPanel, 18);
        viewsWithIds.put(ResourceIds.radioImage, 19);
        viewsWithIds.put(ResourceIds.radioSection, 20);
        viewsWithIds.put(ResourceIds.radioText, 21);
        viewsWithIds.put(ResourceIds.radioRowLayout, 22);
        viewsWithIds.put(ResourceIds.radioGroupLayout, 23);
        viewsWithIds.put(ResourceIds.radioIcon, 24);
        viewsWithIds.put(ResourceIds.radioSeekBar, 25);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView statusText;
    // listeners
    private final android.view.View.OnClickListener onNextClick;
    private final android.view.View.OnClickListener onPrevClick;
    private final android.view.View.OnClickListener onStopClick;
    private final android.view.View.OnClickListener onPowerClick;
    private final android.view.View.OnClickListener onVolumeClick;
    private final android.view.View.OnClickListener onModeClick;
    private final android.view.View.OnClickListener onRootClick;
    private final android.view.View.OnClickListener onPlayClick;
    private final android.view.View.OnClickListener onMenuClick;

    public PortableRadioBinding5(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 26 covers slots 0 to 25.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, includes, viewsWithIds));
    }
    private PortableRadioBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observable local fields, which matches ids 0 to 8 in
        // onFieldChange; the binding array slots are passed to the parent in the order of its
        // constructor.
        super(bindingComponent, root, 9
            , (com.quavorio.widget.ComponentSmallButton) bindings[7]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.SeekBar) bindings[25]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.smallButton.setTag(null);
        this.iconTwo.setTag(null);
        this.iconThree.setTag(null);
        this.iconFour.setTag(null);
        this.iconSix.setTag(null);
        this.iconSeven.setTag(null);
        this.iconEight.setTag(null);
        this.iconNine.setTag(null);
        this.rowThree.setTag(null);
        this.presetRow.setTag(null);
        this.rowFour.setTag(null);
        // The root layout and statusText are held here rather than in the parent; both tags are
        // cleared like the others.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusText = (TextView) bindings[13];
        this.statusText.setTag(null);
        this.labelTwo.setTag(null);
        this.labelFour.setTag(null);
        this.labelFive.setTag(null);
        setRootTag(root);
        // listeners
        onNextClick = new ClickHandler(this, 7);
        onPrevClick = new ClickHandler(this, 3);
        onStopClick = new ClickHandler(this, 8);
        onPowerClick = new ClickHandler(this, 4);
        onVolumeClick = new ClickHandler(this, 9);
        onModeClick = new ClickHandler(this, 5);
        onRootClick = new ClickHandler(this, 1);
        onPlayClick = new ClickHandler(this, 6);
        onMenuClick = new ClickHandler(this, 2);
        // Overwrites the all-ones start value of dirtyFlags with only the full-rebind bit 0x400.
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
                // 0x400 is in every block mask of executeBindings, so the first pass sets the
                // listeners and registers all nine LiveData.
                dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the slot that executeBindings registered, so each handler is named
        // after something other than what it watches. For example, case 0 (onChangeTitle) follows
        // getStationSummary and case 6 (onChangeFlagA) follows getHasStation.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeSource((LiveData<String>) object, fieldId);
            case 2 :
                return onChangeEnabled((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeVolume((LiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeFlagC((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeStatus((LiveData<String>) object, fieldId);
            case 6 :
                return onChangeFlagA((LiveData<Boolean>) object, fieldId);
            case 7 :
                return onChangeFlagB((LiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeSubtitle((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFlagA(LiveData<Boolean> FlagA, int fieldId) {
        // Slot 6 is getHasStation; bit 0x40 is in both the 0x644 and 0x640 masks, so a change
        // refreshes rowFour and the enabled state of five icons.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlagB(LiveData<Boolean> FlagB, int fieldId) {
        // Slot 7 is getPlayable; bit 0x80 only affects the visibility of iconNine.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlagC(LiveData<Boolean> FlagC, int fieldId) {
        // Slot 4 is getDabLabelVisible; bit 0x10 refreshes both rowThree and presetRow.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(LiveData<String> Title, int fieldId) {
        // Slot 0 is getStationSummary; bit 0x1 refreshes labelFour.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(LiveData<String> Subtitle, int fieldId) {
        // Slot 8 is getStationName; bit 0x100 refreshes labelFive.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatus(LiveData<String> Status, int fieldId) {
        // Slot 5 is getDeviceTitle; bit 0x20 refreshes labelTwo.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(LiveData<Boolean> Enabled, int fieldId) {
        // Slot 2 is getPresetSelected; bit 0x4 is in the 0x604 and 0x644 masks, so it refreshes
        // iconSeven and rowFour but not icon enablement.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVolume(LiveData<Integer> Volume, int fieldId) {
        // Slot 3 is getPlayStateIcon; bit 0x8 refreshes the iconThree image.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSource(LiveData<String> Source, int fieldId) {
        // Slot 1 is getStationIndexText; bit 0x2 refreshes statusText.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable PortableRadioActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // 0x200 is in every block mask, so a new activity makes all nine LiveData be read
            // again and their observers be moved to it.
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock means a change that arrives mid-pass sets its bit again and
            // gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PortableRadioActivity activity = mActivity;
        androidx.lifecycle.LiveData<java.lang.String> subtitle = null;
        java.lang.String subtitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> title1 = null;
        java.lang.String title = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> selected = null;
        java.lang.Boolean selectedGetValue = null;
        boolean presetVisibleGetValue = false;
        boolean presetInverseGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Integer> icon = null;
        java.lang.Integer iconGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> empty = null;
        java.lang.Boolean flagAGetValue = null;
        boolean flagCInverseGetValue = false;
        androidx.lifecycle.LiveData<java.lang.String> name = null;
        java.lang.String enabledGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> enabled = null;
        java.lang.Boolean enabledNotBoolBoxedGetValue = null;
        boolean hasStation = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> visible = null;
        java.lang.Boolean flagBGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> stationName = null;
        java.lang.String stationNameGetValue = null;

        // 0x7ff covers bits 0 to 10; bits 11 and 12 are only ever set later within this method on
        // the local copy.
        if (((dirtyFlags & 0x7ffL)) != 0) {
                // Each block mask is 0x600 (activity or full rebind) plus that field's own bit;
                // for example, 0x601 adds 0x1 for stationSummary.
                if ((dirtyFlags & 0x601L) != 0) {


                    if (activity != null) {
                        subtitle = activity.getStationSummary();
                    }
                    updateLiveDataRegistration(0, subtitle);


                    if (subtitle != null) {
                        subtitleGetValue = subtitle.getValue();
                    }
                }
                if ((dirtyFlags & 0x602L) != 0) {


                    if (activity != null) {
                        title1 = activity.getStationIndexText();
                    }
                    updateLiveDataRegistration(1, title1);


                    if (title1 != null) {
                        title = title1.getValue();
                    }
                }
                if ((dirtyFlags & 0x604L) != 0) {


                    if (activity != null) {
                        selected = activity.getPresetSelected();
                    }
                    updateLiveDataRegistration(2, selected);


                    if (selected != null) {
                        selectedGetValue = selected.getValue();
                    }


                    // A null or missing presetSelected unboxes to false, so the inverse value that
                    // iconSeven receives becomes true.
                    presetVisibleGetValue = ViewDataBinding.safeUnbox(selectedGetValue);


                    presetInverseGetValue = !presetVisibleGetValue;
                }
                if ((dirtyFlags & 0x608L) != 0) {


                    if (activity != null) {
                        icon = activity.getPlayStateIcon();
                    }
                    updateLiveDataRegistration(3, icon);


                    if (icon != null) {
                        iconGetValue = icon.getValue();
                    }
                }
                if ((dirtyFlags & 0x610L) != 0) {


                    if (activity != null) {
                        empty = activity.getDabLabelVisible();
                    }
                    updateLiveDataRegistration(4, empty);


                    if (empty != null) {
                        flagAGetValue = empty.getValue();
                    }


                    // With a null dabLabelVisible, rowThree receives null and presetRow receives
                    // true.
                    flagCInverseGetValue = !ViewDataBinding.safeUnbox(flagAGetValue);
                }
                if ((dirtyFlags & 0x620L) != 0) {


                    if (activity != null) {
                        name = activity.getDeviceTitle();
                    }
                    updateLiveDataRegistration(5, name);


                    if (name != null) {
                        enabledGetValue = name.getValue();
                    }
                }
                // This block also runs when only presetSelected (0x4) changed, because rowFour
                // needs hasStation to combine the two values.
                if ((dirtyFlags & 0x644L) != 0) {


                    if (activity != null) {
                        enabled = activity.getHasStation();
                    }
                    updateLiveDataRegistration(6, enabled);


                    if (enabled != null) {
                        enabledNotBoolBoxedGetValue = enabled.getValue();
                    }


                    // A null or missing hasStation unboxes to false, and the else branch then
                    // marks 0x800.
                    hasStation = ViewDataBinding.safeUnbox(enabledNotBoolBoxedGetValue);
                    // the preset selection is only read again when a station is present
                    if ((dirtyFlags & 0x644L) != 0) {
                        if (hasStation) {
                            // The branch bits are set on the local copy only, so they never reach
                            // the field or hasPendingBindings.
                            dirtyFlags |= 0x1000L;
                        } else {
                            dirtyFlags |= 0x800L;
                        }
                    }
                }
                if ((dirtyFlags & 0x680L) != 0) {


                    if (activity != null) {
                        visible = activity.getPlayable();
                    }
                    updateLiveDataRegistration(7, visible);


                    if (visible != null) {
                        flagBGetValue = visible.getValue();
                    }
                }
                if ((dirtyFlags & 0x700L) != 0) {


                    if (activity != null) {
                        stationName = activity.getStationName();
                    }
                    updateLiveDataRegistration(8, stationName);


                    if (stationName != null) {
                        stationNameGetValue = stationName.getValue();
                    }
                }
        }
        // If only hasStation changed, the 0x604 block was skipped, and this read supplies
        // presetSelected for rowFour. It leaves presetInverseGetValue alone, and that is fine
        // because iconSeven updates only under 0x604.
        if ((dirtyFlags & 0x1000L) != 0) {
            if (activity != null) {
                selected = activity.getPresetSelected();
            }
            updateLiveDataRegistration(2, selected);


            if (selected != null) {
                selectedGetValue = selected.getValue();
            }
            presetVisibleGetValue = ViewDataBinding.safeUnbox(selectedGetValue);
        }
        // The && binds tighter than ?:, so rowFour's value is true only when hasStation and
        // presetSelected are both true. For example, if hasStation is true and presetSelected is
        // null, the result is false, and if hasStation is false, the result is false whatever
        // presetSelected holds.
        boolean presetSelectedVisible = ((dirtyFlags & 0x644L) != 0) && hasStation ? presetVisibleGetValue : false;
        // Listeners are set only on a full rebind, since they never change; the activity is looked
        // up at click time instead.
        if ((dirtyFlags & 0x400L) != 0) {
            this.smallButton.setOnClickListener(onPrevClick);
            this.iconTwo.setOnClickListener(onPlayClick);
            this.iconThree.setOnClickListener(onPowerClick);
            this.iconFour.setOnClickListener(onModeClick);
            this.iconSix.setOnClickListener(onRootClick);
            this.iconSeven.setOnClickListener(onNextClick);
            this.iconEight.setOnClickListener(onVolumeClick);
            this.iconNine.setOnClickListener(onMenuClick);
            this.rowFour.setOnClickListener(onStopClick);
        }
        // The raw Boolean, which may be null, goes to the adapter; the mask leaves out 0x4, so a
        // presetSelected change does not touch enablement.
        if ((dirtyFlags & 0x640L) != 0) {
            com.quavorio.BindingAdapters.setEnabledAndAlpha(this.iconTwo, enabledNotBoolBoxedGetValue);
            com.quavorio.BindingAdapters.setEnabledAndAlpha(this.iconThree, enabledNotBoolBoxedGetValue);
            com.quavorio.BindingAdapters.setEnabledAndAlpha(this.iconFour, enabledNotBoolBoxedGetValue);
            com.quavorio.BindingAdapters.setEnabledAndAlpha(this.iconSeven, enabledNotBoolBoxedGetValue);
            com.quavorio.BindingAdapters.setEnabledAndAlpha(this.iconEight, enabledNotBoolBoxedGetValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            // The icon value from getPlayStateIcon may be null, and it is passed through to
            // setImageResOrClear unchanged.
            com.quavorio.BindingAdapters.setImageResOrClear(this.iconThree, iconGetValue);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            com.quavorio.BindingAdapters.setVisible(this.iconSeven, presetInverseGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.iconNine, flagBGetValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.rowThree, flagAGetValue);
            com.quavorio.BindingAdapters.setVisible(this.presetRow, flagCInverseGetValue);
        }
        if ((dirtyFlags & 0x644L) != 0) {
            com.quavorio.BindingAdapters.setVisible(this.rowFour, presetSelectedVisible);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            // statusText shows the value from getStationIndexText, which is held in the local
            // named title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, title);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            // labelTwo shows getDeviceTitle, whose value is held in the local named
            // enabledGetValue.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTwo, enabledGetValue);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFour, subtitleGetValue);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelFive, stationNameGetValue);
        }
    }
    @Override
    public final void onClickCallback(int sourceId , android.view.View callbackArg_0) {
        // A source id outside 1 to 9 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                boolean activityJavaLangObjectNull = false;


                // The activity is read when the click happens, so a click while mActivity is null
                // is ignored.
                PortableRadioActivity activity = mActivity;


                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.closeWithResult();
                }
                break;
            }
            case 2: {
                boolean activityJavaLangObjectNull = false;


                PortableRadioActivity activity = mActivity;


                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.switchRadioType();
                }
                break;
            }
            case 3: {
                boolean activityJavaLangObjectNull = false;


                PortableRadioActivity activity = mActivity;


                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.openStationList();
                }
                break;
            }
            case 4: {
                boolean activityJavaLangObjectNull = false;


                PortableRadioActivity activity = mActivity;


                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.togglePlayback();
                }
                break;
            }
            case 5: {
                boolean activityJavaLangObjectNull = false;


                PortableRadioActivity activity = mActivity;


                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.releaseRadio();
                }
                break;
            }
            case 6: {
                boolean activityJavaLangObjectNull = false;


                PortableRadioActivity activity = mActivity;


                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.stopRadio();
                }
                break;
            }
            case 7: {
                boolean activityJavaLangObjectNull = false;


                PortableRadioActivity activity = mActivity;


                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    // Source 7 (listener onNextClick on iconSeven) opens the preset dialog with
                    // false, while source 8 (onStopClick on rowFour) opens it with true.
                    activity.showPresetDialog(false);
                }
                break;
            }
            case 8: {
                boolean activityJavaLangObjectNull = false;


                PortableRadioActivity activity = mActivity;


                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.showPresetDialog(true);
                }
                break;
            }
            case 9: {
                boolean activityJavaLangObjectNull = false;


                PortableRadioActivity activity = mActivity;


                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    // Source 9 comes from onVolumeClick, which is set on iconEight.
                    activity.showStationMenu();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity.stationSummary
        flag 1 (0x2L): activity.stationIndexText
        flag 2 (0x4L): activity.presetSelected
        flag 3 (0x8L): activity.playStateIcon
        flag 4 (0x10L): activity.dabLabelVisible
        flag 5 (0x20L): activity.radioTitle
        flag 6 (0x40L): activity.hasStation
        flag 7 (0x80L): activity.playable
        flag 8 (0x100L): activity.stationName
        flag 9 (0x200L): activity
        flag 10 (0x400L): androidx.databinding.ViewDataBinding.mDirtyFlags
        flag 11 (0x800L): activity.hasStation is false
        flag 12 (0x1000L): activity.hasStation is true
    flag mapping end*/
}
