/*
 * Binds the sleep-timer dialog layout to an AutoPlayerOffDialog. Six ClickHandler listeners send
 * taps back through onClick, which either closes the dialog or calls selectSleepTimer with an
 * index from 0 to 4. The dialog's selected-index LiveData is observed in local field slot 0, and
 * its current value restyles five option labels. Changes only set bits in mDirtyFlags and request
 * a rebind: 0x1 means the index changed, 0x2 means the dialog was replaced and 0x4 means a full
 * refresh. executeBindings later snapshots and clears those bits and updates only the views they
 * cover.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.music.AutoPlayerOffDialog;
import app.ids.ResourceIds;
import app.ids.ResourceIds3;

public class AutoPlayerOffBinding extends AutoPlayerOffDialogBinding
        implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Views without a binding tag are found by resource ID and placed at fixed array slots: the
     * layout goes to slot 12 and the auto-off label to slot 13 of the 14-entry array.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ResourceIds.autoOffLayout, 12);
        viewIdMap.put(ResourceIds.autoOffLabel, 13);
    }

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final ConstraintLayout layoutOption1;

    @NonNull
    private final ConstraintLayout layoutOption2;

    @NonNull
    private final ConstraintLayout layoutOption3;

    @NonNull
    private final ConstraintLayout layoutOption4;

    @NonNull
    private final ConstraintLayout layoutOption5;

    /**
     * Which view each listener is attached to is decided in executeBindings. The id passed to
     * ClickHandler, not the field name, decides what onClick does.
     */
    @Nullable
    private final View.OnClickListener clickListenerFive;

    @Nullable
    private final View.OnClickListener clickListenerOne;

    @Nullable
    private final View.OnClickListener clickListenerThree;

    @Nullable
    private final View.OnClickListener clickListenerFour;

    @Nullable
    private final View.OnClickListener clickListenerSix;

    @Nullable
    private final View.OnClickListener clickListenerTwo;

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x4 before the
     * first binding pass.
     */
    private long mDirtyFlags = -1L;

    public AutoPlayerOffBinding(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // Scans the inflated view tree into a 14-slot array, which the private constructor unpacks
        // by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includedLayouts, viewIdMap));
    }

    private AutoPlayerOffBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved for the selected-index LiveData that executeBindings
        // observes.
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[12]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[9]
                , (TextView) bindings[11]
                , (TextView) bindings[3]
                , (TextView) bindings[13]
        );
        // Clearing each tag removes the marker the mapping step used to find the view.
        this.coverImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutOption1 = (ConstraintLayout) bindings[10];
        this.layoutOption1.setTag(null);
        this.layoutOption2 = (ConstraintLayout) bindings[2];
        this.layoutOption2.setTag(null);
        this.layoutOption3 = (ConstraintLayout) bindings[4];
        this.layoutOption3.setTag(null);
        this.layoutOption4 = (ConstraintLayout) bindings[6];
        this.layoutOption4.setTag(null);
        this.layoutOption5 = (ConstraintLayout) bindings[8];
        this.layoutOption5.setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        this.okText.setTag(null);
        this.cancelText.setTag(null);
        this.linkText.setTag(null);
        // Links the root view back to this binding.
        setRootTag(root);
        // listeners
        this.clickListenerFive = new ClickHandler(this, 5);
        // The number given to each ClickHandler comes back to onClick as sourceId.
        this.clickListenerOne = new ClickHandler(this, 1);
        this.clickListenerThree = new ClickHandler(this, 3);
        this.clickListenerFour = new ClickHandler(this, 4);
        this.clickListenerSix = new ClickHandler(this, 6);
        this.clickListenerTwo = new ClickHandler(this, 2);
        // Marks the binding dirty and schedules the first pass, which attaches the listeners and
        // fills in the minute texts.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means executeBindings still has work to do. The lock keeps this read
        // consistent with writers on other threads.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-refresh bit. Because executeBindings also tests 0x7, this bit
            // alone also makes the pass re-read the selected index.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, matching the single slot passed to the superclass.
        switch (localFieldId) {
            case 0:
                return onChangeTimer((androidx.lifecycle.LiveData<Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 is the whole-value change a LiveData reports. Marking bit 0x1 makes the next pass
     * re-read the index and restyle the labels, and returning true asks for that pass.
     */
    private boolean onChangeTimer(androidx.lifecycle.LiveData<Integer> Timer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    /**
     * Reads this.dialog at click time, so a dialog set after the listeners were attached is still
     * used, and a tap with no dialog does nothing. Example: layoutOption1 carries the listener
     * with id 6, so tapping it calls selectSleepTimer(4).
     */
    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                AutoPlayerOffDialog dialog = this.dialog;

                if (dialog != null) {
                    dialog.closeDialog();
                }
                break;
            }
            case 2: {
                AutoPlayerOffDialog dialog = this.dialog;

                if (dialog != null) {
                    dialog.selectSleepTimer(/* index */ 0);
                }
                break;
            }
            case 3: {
                AutoPlayerOffDialog dialog = this.dialog;

                if (dialog != null) {
                    dialog.selectSleepTimer(/* index */ 1);
                }
                break;
            }
            case 4: {
                AutoPlayerOffDialog dialog = this.dialog;

                if (dialog != null) {
                    dialog.selectSleepTimer(/* index */ 2);
                }
                break;
            }
            case 5: {
                AutoPlayerOffDialog dialog = this.dialog;

                if (dialog != null) {
                    dialog.selectSleepTimer(/* index */ 3);
                }
                break;
            }
            case 6: {
                AutoPlayerOffDialog dialog = this.dialog;

                if (dialog != null) {
                    dialog.selectSleepTimer(/* index */ 4);
                }
                break;
            }
        }
    }

    /**
     * Bit 0x2 makes the next pass fetch the new dialog's LiveData and move the slot-0 registration
     * over to it.
     */
    @Override
    public void setDialog(@Nullable AutoPlayerOffDialog Dialog) {
        this.dialog = Dialog;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock. A change that arrives after this sets
        // fresh bits and triggers another pass, so it is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        AutoPlayerOffDialog dialog = this.dialog;
        androidx.lifecycle.LiveData<Integer> selectedIndex = null;
        Integer Timer = null;
        // Any of the three bits requires re-reading the index. When there is no dialog,
        // selectedIndex stays null, and registering null drops the earlier observation.
        if ((dirtyFlags & 0x7L) != 0) {


            if (dialog != null) {
                selectedIndex = dialog.getSelectedIndexData();
            }
            updateLiveDataRegistration(0, selectedIndex);


            if (selectedIndex != null) {
                Timer = selectedIndex.getValue();
            }
        }
        // Listeners and fixed texts only need setting on a full refresh. The four texts fill one
        // format string with 15, 30, 45 and 60 minutes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.coverImage.setOnClickListener(this.clickListenerOne);
            this.layoutOption1.setOnClickListener(this.clickListenerSix);
            this.layoutOption2.setOnClickListener(this.clickListenerTwo);
            this.layoutOption3.setOnClickListener(this.clickListenerThree);
            this.layoutOption4.setOnClickListener(this.clickListenerFour);
            this.layoutOption5.setOnClickListener(this.clickListenerFive);
            TextViewBindingAdapter.setText(this.titleText, this.titleText.getResources().getString(ResourceIds3.minutesFormat,  15
            ));
            TextViewBindingAdapter.setText(this.messageText, this.messageText.getResources().getString(ResourceIds3.minutesFormat,  30
            ));
            TextViewBindingAdapter.setText(this.okText, this.okText.getResources().getString(ResourceIds3.minutesFormat,  45
            ));
            TextViewBindingAdapter.setText(this.cancelText, this.cancelText.getResources().getString(ResourceIds3.minutesFormat,  60
            ));
        }
        // Runs on the same bits as the fetch above, so Timer holds the value read in this pass.
        // Timer is null when there is no dialog or the LiveData holds no value. Each label is
        // passed its own position along with that index: titleText 1 through cancelText 4, and
        // linkText 0.
        if ((dirtyFlags & 0x7L) != 0) {
            // each option is styled against the selected index

            BindingAdapters.updateSelectionTextStyle(this.titleText

                    , 1, Timer);
            BindingAdapters.updateSelectionTextStyle(this.messageText

                    , 2, Timer);
            BindingAdapters.updateSelectionTextStyle(this.okText

                    , 3, Timer);
            BindingAdapters.updateSelectionTextStyle(this.cancelText

                    , 4, Timer);
            BindingAdapters.updateSelectionTextStyle(this.linkText

                    , 0, Timer);
        }
    }

}
