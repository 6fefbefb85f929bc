/*
 * Binds a duration-choice dialog layout to an AutoMomentOffDialog. Five containers call
 * onIndexSelected with 0 to 4, and the icon calls dismissDialog. Each option text is restyled from
 * the dialog's selected-index LiveData. Changes are recorded as bits in mDirtyFlags: 0x1 when that
 * LiveData emits, 0x2 when setDialog replaces the dialog, and 0x4 for a full refresh.
 * requestRebind later runs executeBindings, which snapshots and clears the bits and redoes only
 * the work they select. Listeners and fixed texts are applied on a full refresh, while the
 * selection styling reruns on any bit.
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
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;
import app.ids.ResourceIds3;
import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.moment.AutoMomentOffDialog;

public class AutoMomentOffBinding extends AutoMomentOffDialogBinding implements ClickHandler.Listener {

    /**
     * With no included layouts, mapBindings finds only this layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds views that carry an id but no binding tag: ResourceIds.title goes to slot 12, which
     * the constructor passes as the last view to the superclass.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.title, 12);
    }

    // views
    private final ConstraintLayout layoutTwo;
    private final ConstraintLayout layoutThree;
    private final ConstraintLayout layoutFour;
    private final LinearLayout rootLayout;
    private final ConstraintLayout layoutFive;
    /**
     * mainLayout is slot 10, and a click on it selects index 4.
     */
    private final ConstraintLayout mainLayout;

    // listeners
    private final View.OnClickListener mCallbackTwo;
    /**
     * Each callback is a ClickHandler whose number picks the matching case in onClick:
     * mCallbackOne dismisses the dialog, and mCallbackTwo through mCallbackSix select indices 0 to
     * 4.
     */
    private final View.OnClickListener mCallbackSix;
    private final View.OnClickListener mCallbackFour;
    private final View.OnClickListener mCallbackThree;
    private final View.OnClickListener mCallbackOne;
    private final View.OnClickListener mCallbackFive;
    /**
     * Bits read by executeBindings: 0x1 for a selected-index emission, 0x2 for a replaced dialog,
     * 0x4 for a full refresh. After construction every change happens under synchronized (this).
     */
    private long mDirtyFlags;

    public AutoMomentOffBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the number of view slots; mapBindings fills each slot from the layout, and slot 12
        // comes from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    /**
     * The superclass gets one local field (the selected-index LiveData) and seven views from slots
     * 1, 3, 5, 7, 9, 11 and 12. Slots 0, 2, 4, 6, 8 and 10 are kept here as layouts.
     */
    private AutoMomentOffBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView) bindings[1], (TextView) bindings[5], (TextView) bindings[7], (TextView) bindings[9], (TextView) bindings[11], (TextView) bindings[3], (TextView) bindings[12]);
        // Starts with every bit set; invalidateAll at the end narrows this to 0x4 before any
        // binding pass runs.
        this.mDirtyFlags = -1L;
        // Each captured view's tag is cleared once the view is held in a field.
        this.iconImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mainLayout = (ConstraintLayout) bindings[10];
        this.mainLayout.setTag(null);
        this.layoutTwo = (ConstraintLayout) bindings[2];
        this.layoutTwo.setTag(null);
        this.layoutThree = (ConstraintLayout) bindings[4];
        this.layoutThree.setTag(null);
        this.layoutFour = (ConstraintLayout) bindings[6];
        this.layoutFour.setTag(null);
        this.layoutFive = (ConstraintLayout) bindings[8];
        this.layoutFive.setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        this.textView1.setTag(null);
        this.textView2.setTag(null);
        this.textView3.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // listeners
        mCallbackTwo = new ClickHandler(this, 2);
        mCallbackSix = new ClickHandler(this, 6);
        mCallbackFour = new ClickHandler(this, 4);
        mCallbackThree = new ClickHandler(this, 3);
        mCallbackOne = new ClickHandler(this, 1);
        mCallbackFive = new ClickHandler(this, 5);
        // Queues the first full pass, which attaches the listeners and texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops 0x1 and 0x2. That is harmless, because 0x4 alone
            // meets both masks executeBindings tests (0x7 and 0x4).
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit not yet consumed by a pass counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one: the selected-index LiveData registered in
        // executeBindings.
        switch (localFieldId) {
            case 0: {
                return onRemainingChanged((LiveData<Integer>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onRemainingChanged(LiveData<Integer> Remaining, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets 0x1. Returning true tells the base class the binding is dirty,
            // so it requests a rebind.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Each case reads this.dialog when the click happens, so a dialog set later is used
        // without rebinding. With no dialog the click does nothing.
        switch (sourceId) {
            case 1: {
                // dialog
                AutoMomentOffDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                break;
            }
            // Sources 2 to 6 map to indices 0 to 4. For example, source 2 (layoutTwo) gives 0 and
            // source 6 (mainLayout) gives 4.
            case 2: {
                // dialog
                AutoMomentOffDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.onIndexSelected(0);
                }
                break;
            }
            case 3: {
                // dialog
                AutoMomentOffDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.onIndexSelected(1);
                }
                break;
            }
            case 4: {
                // dialog
                AutoMomentOffDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.onIndexSelected(2);
                }
                break;
            }
            case 5: {
                // dialog
                AutoMomentOffDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.onIndexSelected(3);
                }
                break;
            }
            case 6: {
                // dialog
                AutoMomentOffDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.onIndexSelected(4);
                }
                break;
            }
        }
    }

    @Override
    public void setDialog(AutoMomentOffDialog Dialog) {
        this.dialog = Dialog;
        synchronized (this) {
            // 0x2 reruns only the selected-index read and the styling. The listeners look up
            // dialog at click time, so they need no rebinding.
            mDirtyFlags |= 0x2L;
        }
        // Notifies property-change listeners, then queues a pass that consumes 0x2.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Stays null when there is no dialog, no LiveData or no value yet;
        // updateSelectionTextStyle then receives null.
        Integer dialogSelectedIndexGetValue = null;
        synchronized (this) {
            // Copying and clearing under the lock means a change made during this pass sets fresh
            // bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // dialog
        AutoMomentOffDialog dialog = this.dialog;
        // dialog.getSelectedIndex()
        LiveData<Integer> dialogSelectedIndex = null;

        // 0x7 covers all three bits, so the LiveData is re-read whichever bit caused the pass.
        if ((dirtyFlags & 0x7L) != 0) {

            {
                // dialog != null
                if (dialog != null) {
                    // read dialog.getSelectedIndex()
                    dialogSelectedIndex = dialog.getSelectedIndex();
                }
                // Registering slot 0 tracks the current LiveData. A new dialog's LiveData replaces
                // the old observation, and null removes it, so a previous dialog's emissions stop
                // setting 0x1.
                updateLiveDataRegistration(0, dialogSelectedIndex);
                if (dialogSelectedIndex != null) {
                    // read dialog.getSelectedIndex().getValue()
                    dialogSelectedIndexGetValue = dialogSelectedIndex.getValue();
                }
            }
        }
        // Only a full refresh (0x4) attaches the listeners and texts; setDialog and emissions
        // leave them in place.
        if ((dirtyFlags & 0x4L) != 0) {
            this.iconImage.setOnClickListener(mCallbackOne);
            this.mainLayout.setOnClickListener(mCallbackSix);
            this.layoutTwo.setOnClickListener(mCallbackTwo);
            this.layoutThree.setOnClickListener(mCallbackThree);
            this.layoutFour.setOnClickListener(mCallbackFour);
            this.layoutFive.setOnClickListener(mCallbackFive);
            // Each option text formats ResourceIds3.durationFormat with a fixed number: titleText
            // 15, messageText 30, textView1 45, textView2 60. textView3 receives only the styling
            // below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, this.titleText.getResources().getString(ResourceIds3.durationFormat, 15));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, this.messageText.getResources().getString(ResourceIds3.durationFormat, 30));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView1, this.textView1.getResources().getString(ResourceIds3.durationFormat, 45));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, this.textView2.getResources().getString(ResourceIds3.durationFormat, 60));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Each text is paired with its own index: titleText 1, messageText 2, textView1 3,
            // textView2 4, textView3 0. All five get the same selected value, so an emission of 3
            // matches its number only for textView1.
            BindingAdapters.updateSelectionTextStyle(this.titleText, 1, dialogSelectedIndexGetValue);
            BindingAdapters.updateSelectionTextStyle(this.messageText, 2, dialogSelectedIndexGetValue);
            BindingAdapters.updateSelectionTextStyle(this.textView1, 3, dialogSelectedIndexGetValue);
            BindingAdapters.updateSelectionTextStyle(this.textView2, 4, dialogSelectedIndexGetValue);
            BindingAdapters.updateSelectionTextStyle(this.textView3, 0, dialogSelectedIndexGetValue);
        }
    }

}
