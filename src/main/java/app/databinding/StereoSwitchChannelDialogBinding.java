/*
 * Binds the stereo channel dialog: two String LiveData from the dialog set text on two views, one
 * Integer slot feeds the icon of two extra image views, and four click areas call back into the
 * dialog. Setting the dialog or a change to a LiveData ORs a bit into dirtyFlags and requests a
 * rebind. executeBindings takes the bits under the lock, registers again only the slots whose
 * inputs changed, and updates only the matching views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.control.StereoSwitchChannelDialog;

public class StereoSwitchChannelDialogBinding extends StereoSwitchChannelBinding2 implements ClickHandler.Listener {
    /**
     * Bits: 1 channel-count slot, 2 title slot, 4 subtitle slot, 8 dialog and 16 full rebind;
     * always accessed inside synchronized(this).
     */
    private long dirtyFlags;
    /**
     * The names do not follow the id order: channelOneListener carries id 3 on leftFrame,
     * channelTwoListener id 4 on rightFrame, channelThreeListener id 1 on channelLeftIcon and
     * channelFourListener id 2 on channelRightIcon.
     */
    private final View.OnClickListener channelFourListener;
    private final View.OnClickListener channelOneListener;
    private final View.OnClickListener channelThreeListener;
    private final View.OnClickListener channelTwoListener;
    /**
     * Views from bindings indices 5 and 8, kept here because the superclass constructor takes no
     * field for them; both receive the channel icon.
     */
    private final ImageView channelLeftIcon2;
    private final ImageView channelRightIcon2;
    private final ConstraintLayout rootLayout;

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Indices 9 to 13 are views that have ids but no binding expression.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.contentContainer, 9);
        sViewsWithIds.put(ResourceIds.titleText, 10);
        sViewsWithIds.put(ResourceIds.optionsContainer, 11);
        sViewsWithIds.put(ResourceIds.firstOptionRow, 12);
        sViewsWithIds.put(ResourceIds.secondOptionRow, 13);
    }

    public StereoSwitchChannelDialogBinding(DataBindingComponent bindingComponent, View view) {
        // 14 is the length of the bindings array, with index 0 as the root.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 handler; fieldId 0 means the whole LiveData changed, and bit 1 refreshes the two
     * channel-icon views.
     */
    private boolean onChangeChannelCount(LiveData<Integer> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Slot 2 handler; bit 4 refreshes the text on channelCenterIcon.
     */
    private boolean onChangeSubtitle(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Slot 1 handler; bit 2 refreshes the text on channelSwapIcon.
     */
    private boolean onChangeTitle(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 16 is part of every mask executeBindings tests, so this forces a full pass that
            // includes attaching the listeners.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match executeBindings: 0 channel count, 1 title, 2 subtitle; any other slot
        // returns false.
        if (localFieldId == 0) {
            return onChangeChannelCount((LiveData) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeTitle((LiveData) object, fieldId);
        }
        if (localFieldId != 2) {
            return false;
        }
        return onChangeSubtitle((LiveData) object, fieldId);
    }

    @Override // app.callback.ClickHandler.Listener
    public final void onClick(int sourceId, View view) {
        // Source ids: 1 dismisses the dialog, 2 switches the TWS channel, 3 calls
        // onFlashLightClick(true) and 4 calls onFlashLightClick(false). When the dialog is null,
        // a click does nothing.
        if (sourceId == 1) {
            StereoSwitchChannelDialog stereoSwitchChannelDialog = this.dialog;
            if (stereoSwitchChannelDialog != null) {
                stereoSwitchChannelDialog.dismissDialog();
                return;
            }
            return;
        }
        if (sourceId == 2) {
            StereoSwitchChannelDialog stereoSwitchChannelDialog2 = this.dialog;
            if (stereoSwitchChannelDialog2 != null) {
                stereoSwitchChannelDialog2.onTwsSwitchChannelClick();
                return;
            }
            return;
        }
        if (sourceId != 3) {
            if (sourceId == 4 && this.dialog != null) {
                StereoSwitchChannelDialog stereoSwitchChannelDialog3 = this.dialog;
                if (stereoSwitchChannelDialog3 != null) {
                    stereoSwitchChannelDialog3.onFlashLightClick(false);
                    return;
                }
                return;
            }
            return;
        }
        StereoSwitchChannelDialog stereoSwitchChannelDialog4 = this.dialog;
        if (stereoSwitchChannelDialog4 != null) {
            stereoSwitchChannelDialog4.onFlashLightClick(true);
        }
    }

    @Override // app.databinding.StereoSwitchChannelBinding2
    public void setDialog(StereoSwitchChannelDialog stereoSwitchChannelDialog) {
        // Bit 8 is in masks 0x19, 0x1a and 0x1c, so a new dialog registers all three slots again.
        this.dialog = stereoSwitchChannelDialog;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        // Tells property-change callbacks on this binding which bindable id changed; requestRebind
        // schedules the view update.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    private StereoSwitchChannelDialogBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 3 is the number of LiveData slots; the casts fix which bindings index feeds each
        // superclass field.
        super(bindingComponent, view, 3, (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[6], (FrameLayout) bindings[4], (FrameLayout) bindings[7], (LinearLayout) bindings[12], (ConstraintLayout) bindings[11], (LinearLayout) bindings[13], (ConstraintLayout) bindings[9], (TextView) bindings[10]);
        // All bits set until invalidateAll at the end of the constructor narrows them to 16.
        this.dirtyFlags = -1L;
        this.channelLeftIcon.setTag(null);
        this.channelRightIcon.setTag(null);
        this.channelCenterIcon.setTag(null);
        this.channelSwapIcon.setTag(null);
        this.leftFrame.setTag(null);
        this.rightFrame.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        // Clears the layout tag used to find this view, as is done for the superclass views above.
        ImageView imageView = (ImageView) bindings[5];
        this.channelLeftIcon2 = imageView;
        imageView.setTag(null);
        ImageView imageView2 = (ImageView) bindings[8];
        this.channelRightIcon2 = imageView2;
        imageView2.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding can find it.
        setRootTag(view);
        this.channelOneListener = new ClickHandler(this, 3);
        this.channelTwoListener = new ClickHandler(this, 4);
        this.channelThreeListener = new ClickHandler(this, 1);
        this.channelFourListener = new ClickHandler(this, 2);
        // Must come after the listeners are built, because the first pass attaches them.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long flags;
        // Copying and clearing under the lock lets a change made during this pass set new bits for
        // the next pass.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        StereoSwitchChannelDialog stereoSwitchChannelDialog = this.dialog;
        String subtitle = null;
        Integer channelCount;
        String title;
        // 0x1f is any bit; when none is set, all three values stay null.
        if ((flags & 0x1fL) != 0) {
            if ((flags & 0x19L) != 0) {
                LiveData<Integer> channelCountData;
                if (stereoSwitchChannelDialog != null) {
                    // Not given: the dialog has no channel-icon value (its one Int is a string id).
                    channelCountData = null;
                } else {
                    channelCountData = null;
                }
                // Registering null leaves slot 0 with no observer, so channelCount is null when it
                // reaches the icon views below.
                updateLiveDataRegistration(0, channelCountData);
                if (channelCountData != null) {
                    channelCount = channelCountData.getValue();
                } else {
                    channelCount = null;
                }
            } else {
                channelCount = null;
            }
            if ((flags & 0x1aL) != 0) {
                LiveData<String> titleData;
                if (stereoSwitchChannelDialog != null) {
                    // Slot 1 follows the dialog's primary label; when the dialog is null the slot
                    // is cleared and the title is null.
                    titleData = stereoSwitchChannelDialog.getPrimaryLabelLive();
                } else {
                    titleData = null;
                }
                updateLiveDataRegistration(1, titleData);
                if (titleData != null) {
                    title = titleData.getValue();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
            if ((flags & 0x1cL) != 0) {
                LiveData<String> subtitleData;
                if (stereoSwitchChannelDialog != null) {
                    subtitleData = stereoSwitchChannelDialog.getSecondaryLabelLive();
                } else {
                    subtitleData = null;
                }
                updateLiveDataRegistration(2, subtitleData);
                if (subtitleData != null) {
                    // Slot 2 follows the secondary label; subtitle keeps its null starting value
                    // if the LiveData is absent.
                    subtitle = subtitleData.getValue();
                }
            }
        } else {
            channelCount = null;
            title = null;
        }
        // Bit 16 only: the listeners are final fields, so they are attached only on a full rebind.
        if ((flags & 0x10L) != 0) {
            this.channelLeftIcon.setOnClickListener(this.channelThreeListener);
            this.channelRightIcon.setOnClickListener(this.channelFourListener);
            this.leftFrame.setOnClickListener(this.channelOneListener);
            this.rightFrame.setOnClickListener(this.channelTwoListener);
        }
        if ((flags & 0x1cL) != 0) {
            // Example: a new secondary label sets bit 4, which passes mask 0x1c, so only this text
            // is rebound.
            BindingAdapters.bindText(this.channelCenterIcon, subtitle);
        }
        if ((flags & 0x1aL) != 0) {
            BindingAdapters.bindText(this.channelSwapIcon, title);
        }
        if ((flags & 0x19L) != 0) {
            // Both icon views receive the same channelCount value.
            BindingAdapters.setChannelIcon(this.channelLeftIcon2, channelCount);
            BindingAdapters.setChannelIcon(this.channelRightIcon2, channelCount);
        }
    }
}
