/*
 * Binds a group rename layout to a GroupRenameActivity. It fills the EditText with the activity's
 * name, enables the confirm button from a LiveData flag, applies the activity's text watcher and
 * input filters, and writes typed text back into the name LiveData. Each change sets a bit in
 * mDirtyFlags: 0x1 for the name LiveData, 0x2 for the save-enabled LiveData, 0x4 when the activity
 * is set and 0x8 for a full rebind. executeBindings then refreshes only the views whose masks
 * overlap the set bits. Clicks on the clear icon and the confirm button go through numbered
 * ClickListener stubs into onClick.
 */
package app.databinding;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.R;
import app.callback.ClickListener;

import com.quavorio.BindingAdapters;
import com.quavorio.control.GroupRenameActivity;
import com.quavorio.widget.RoundCornerButton;

public class GroupRenameBindingImpl extends GroupRenameBinding implements ClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have IDs but no binding expressions, mapped to their slots in the bindings array:
     * slot 4 is the input layout and slot 5 the label.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        final SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        viewsWithIds.put(R.id.input_layout, 4);
        viewsWithIds.put(R.id.label_text, 5);
    }
    // writes the edited text back into the activity's name
    private  InverseBindingListener mNameChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the EditText text changes. The text is read first and stored only if both
            // the activity and its name LiveData exist, so an edit made before setActivity is
            // dropped.
            String nameGetValueToString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameInput);

            // localize variables for thread safety
            GroupRenameActivity activity = GroupRenameBindingImpl.this.activity;
            if (activity != null) {
                MutableLiveData<String> activityNameLiveData = activity.getNameLiveData();
                if (activityNameLiveData != null) {
                    activityNameLiveData.setValue(nameGetValueToString);
                }
            }
        }
    };
    private final ConstraintLayout mRootLayout;
    /**
     * mCallback2 goes on the confirm button and mCallback1 on the clear icon; the number passed to
     * each ClickListener selects its branch in onClick.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;
    public GroupRenameBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private GroupRenameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count, one for each LiveData slot registered in
        // executeBindings; the remaining arguments take child views from the array by slot.
        super(bindingComponent, root, 2
            , (RoundCornerButton) bindings[3]
            , (EditText) bindings[2]
            , (ConstraintLayout) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[5]
            );
        this.confirmButton.setTag(null);
        this.nameInput.setTag(null);
        this.clearIcon.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        mCallback1 = new ClickListener(this, 1);
        // Sets only bit 0x8, which replaces the all-ones initial value of mDirtyFlags. Every mask
        // in executeBindings overlaps 0x8, so the first pass installs the listeners and applies
        // every binding.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is the name LiveData
        // and 1 the save-enabled LiveData.
        switch (localFieldId) {
            case 0 :
                return onNameChanged((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onSaveEnabledChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onNameChanged(MutableLiveData<String> Studio, int fieldId) {
        // Only fieldId 0, the whole-value change a LiveData reports, sets bit 0x1 and returns true
        // to request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSaveEnabledChanged(LiveData<Boolean> Studio, int fieldId) {
        // Bit 0x2 overlaps only the 0xe mask, so a change here refreshes just the confirm button's
        // enabled state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(GroupRenameActivity Activity) {
        // Bit 0x4 falls inside masks 0xc, 0xd and 0xe. The next pass therefore rereads the
        // watcher, the filters and both LiveData objects from the new activity and registers those
        // LiveData objects in their slots.
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change that arrives while views are
        // updating sets fresh bits for another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<String> name = null;
        LiveData<Boolean> saveEnabled = null;
        GroupRenameActivity activity = this.activity;

        String nameGetValue = null;
        InputFilter[] inputFilters = null;
        TextWatcher textWatcher = null;
        Boolean saveEnabledGetValue = null;

        // Example: after setActivity alone the flags are 0x4, so all three reads run. After a name
        // update alone (0x1), only the 0xd branch runs, because 0x1 & 0xc and 0x1 & 0xe are both
        // 0.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                    // read activity.getTextWatcher()
                    // read activity.getInputFilters()
                    if (activity != null) {
                    textWatcher = activity.getTextWatcher();
                    inputFilters = activity.getInputFilters();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                    // read name.getValue()
                    if (activity != null) {
                    name = activity.getNameLiveData();
                }
                updateLiveDataRegistration(0, name);

                if (name != null) {
                    nameGetValue = name.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    // read saveEnabled.getValue()
                    if (activity != null) {
                    saveEnabled = activity.getCanSaveLiveData();
                }
                updateLiveDataRegistration(1, saveEnabled);

                if (saveEnabled != null) {
                    saveEnabledGetValue = saveEnabled.getValue();
                }
            }
        }
        // Bit 0x8 is set only by invalidateAll, so listeners and the inverse text watcher are
        // installed on full rebinds and skipped on partial updates.
        if ((dirtyFlags & 0x8L) != 0) {
            this.confirmButton.setOnClickListener(mCallback2);

                    androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameInput
                        , null
                        , null
                        , null
                        , mNameChangedListener);

            this.clearIcon.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xeL) != 0) {
                    BindingAdapters.setEnabledAndAlpha(this.confirmButton
                        , saveEnabledGetValue
                    );
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameInput, nameGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
                    // The watcher and filters come from the activity, not from an observed
                    // LiveData, so they are reapplied only when the activity changes or on a full
                    // rebind.
                    BindingAdapters.addTextWatcher(this.nameInput
                        , textWatcher
                    );
                    BindingAdapters.setInputFilters(this.nameInput
                        , inputFilters
                    );
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int Object, android.view.View callbackArg_0) {
        // Case 1 is the clear icon, which calls close, and case 2 is the confirm button, which
        // calls onSaveBtnClick. With no activity set, a click does nothing.
        switch(Object) {
            case 1: {
                // localize variables for thread safety
                GroupRenameActivity activity = this.activity;
                if (activity != null) {
                    activity.close();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                GroupRenameActivity activity = this.activity;
                if (activity != null) {
                    activity.onSaveBtnClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
