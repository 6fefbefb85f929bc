/*
 * Concrete binding for the rename-device screen. It observes three LiveData values from the bound
 * RenameDeviceActivity and routes two clicks back to it. Each LiveData callback or setActivity
 * call sets a bit in mDirtyFlags; executeBindings takes those bits under the lock, re-reads only
 * the LiveData whose mask matches, and updates the views that depend on it. The bits are 1
 * read-only state, 2 cursor position, 4 editable state, 8 activity and 16 full invalidation.
 * Because 8 and 16 are in every LiveData mask, replacing the activity fetches and re-registers all
 * three.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickListener;
import app.ids.ResourceIds;
import app.ids.StringIds;

import com.quavorio.BindingAdapters;
import com.galsaza.view.component.ComponentButton;

public class RenameDeviceBinding2 extends RenameDeviceBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.renameInputLayout, 6);
        sViewsWithIds.put(ResourceIds.renameTipText, 7);
    }

    @NonNull
    private final ConstraintLayout rootLayout11;
    @NonNull
    private final View.OnClickListener startListener;
    @NonNull
    private final View.OnClickListener clearListener;
    private long mDirtyFlags;

    public RenameDeviceBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RenameDeviceBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 3 gives one observer slot per LiveData, matching onFieldChange's
        // cases: 0 read-only, 1 cursor position, 2 editable.
        super(bindingComponent, root, 3, (ComponentButton) bindings[5], (EditText) bindings[2], (ImageView) bindings[1], (ConstraintLayout) bindings[6], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[7]);
        this.mDirtyFlags = -1;
        confirmButton.setTag(null);
        nameInput.setTag(null);
        clearIcon.setTag(null);
        this.rootLayout11 = (ConstraintLayout) bindings[0];
        this.rootLayout11.setTag(null);
        titleView.setTag(null);
        hintView.setTag(null);
        setRootTag(root);
        // Source id 2 leads to onSaveClick and 1 to close; executeBindings attaches them to the
        // confirm button and the clear icon.
        this.startListener = new ClickListener(this, 2);
        this.clearListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 16, which every mask in executeBindings includes, so all bindings and
            // both listeners are applied again.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId selects which registration slot fired; unknown ids return false.
        switch (localFieldId) {
            case 0:
                return this.onChangeEnabledLiveData((LiveData) object, fieldId);
            case 1:
                return this.onChangeCountLiveData((LiveData) object, fieldId);
            case 2:
                return this.onChangeStateLiveData((LiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEnabledLiveData(LiveData<Boolean> liveData, int fieldId) {
        // Only fieldId 0, a new value from the LiveData, marks its bit; the other two handlers
        // follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCountLiveData(LiveData<Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateLiveData(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                com.quavorio.product.rename.RenameDeviceActivity activity = this.activity;
                if (activity != null) {
                    // With a null activity, either click does nothing; the field is read at click
                    // time, so setActivity takes effect at once.
                    activity.close();
                }
                break;
            }
            case 2: {
                com.quavorio.product.rename.RenameDeviceActivity activity = this.activity;
                if (activity != null) {
                    activity.onSaveClick();
                }
                break;
            }
        }
    }

    @Override
    public void setActivity(@Nullable com.quavorio.product.rename.RenameDeviceActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Bit 8 lies in masks 25, 26 and 28, so the new activity's three LiveData are fetched
            // and observed on the next pass.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits under the lock lets a change during this pass set new
            // bits for a later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        com.quavorio.product.rename.RenameDeviceActivity activity = this.activity;
        int nameInputTextColor = 0;
        java.lang.Boolean activityGetReadOnlyGetValue = null;
        Integer activityGetCursorPositionGetValue = null;
        boolean androidDatabindingViewDataBindingSafeUnboxActivityGetEditableGetValue = false;
        java.lang.Boolean activityGetEditableGetValue = null;

        if ((dirtyFlags & 31) != 0) {


            // Mask 25 is bits 16, 8 and 1: a full refresh, a new activity or a read-only change.
            if ((dirtyFlags & 25) != 0) {
                LiveData<Boolean> activityGetReadOnly = null;
                if (activity != null) {
                    activityGetReadOnly = activity.getReadOnly();
                } else {
                    activityGetReadOnly = null;
                }

                // Registering in slot 0 replaces any observer on a previous activity's LiveData,
                // or removes it when the activity is null.
                this.updateLiveDataRegistration(0, activityGetReadOnly);

                if (activityGetReadOnly != null) {
                    activityGetReadOnlyGetValue = activityGetReadOnly.getValue();
                }
            }

            if ((dirtyFlags & 26) != 0) {
                LiveData<Integer> activityGetCursorPosition = null;
                if (activity != null) {
                    activityGetCursorPosition = activity.getCursorPosition();
                } else {
                    activityGetCursorPosition = null;
                }

                updateLiveDataRegistration(1, activityGetCursorPosition);

                if (activityGetCursorPosition != null) {
                    activityGetCursorPositionGetValue = activityGetCursorPosition.getValue();
                }
            }

            if ((dirtyFlags & 28) != 0) {

                LiveData<Boolean> activityGetEditableLiveData = null;
                if (activity != null) {
                    activityGetEditableLiveData = activity.getEditable();
                } else {
                    activityGetEditableLiveData = null;
                }

                updateLiveDataRegistration(2, activityGetEditableLiveData);
                activityGetEditableGetValue = activityGetEditableLiveData != null ? activityGetEditableLiveData.getValue() : null;
                // A null editable value, for example with no activity bound, unboxes to false and
                // so selects the read-only color and a non-focusable input.
                androidDatabindingViewDataBindingSafeUnboxActivityGetEditableGetValue = ViewDataBinding.safeUnbox(activityGetEditableGetValue);

                if ((dirtyFlags & 28) != 0) {
                    dirtyFlags |= androidDatabindingViewDataBindingSafeUnboxActivityGetEditableGetValue ? 64 : 32;
                }

                // getColorFromResource resolves the color id against the input's context; true
                // picks editableTextColor and false picks readOnlyTextColor.
                nameInputTextColor = getColorFromResource(this.nameInput, androidDatabindingViewDataBindingSafeUnboxActivityGetEditableGetValue ? StringIds.editableTextColor : StringIds.readOnlyTextColor);
            }
        }

        if ((dirtyFlags & 16) != 0) {
            this.confirmButton.setOnClickListener(this.startListener);
            this.clearIcon.setOnClickListener(this.clearListener);
        }
        if ((dirtyFlags & 26) != 0) {
            // The cursor position value, which may be null, is passed to setBottomMarginPixel for
            // the confirm button whenever mask 26 matches.
            BindingAdapters.setBottomMarginPixel(this.confirmButton, activityGetCursorPositionGetValue);
        }
        if ((dirtyFlags & 28) != 0) {
            // Focusable and focusable-in-touch-mode follow the editable flag together, so a
            // read-only input can't take focus by touch or by keys.
            this.nameInput.setFocusable(androidDatabindingViewDataBindingSafeUnboxActivityGetEditableGetValue);
            this.nameInput.setFocusableInTouchMode(androidDatabindingViewDataBindingSafeUnboxActivityGetEditableGetValue);
            this.nameInput.setTextColor(nameInputTextColor);
        }
        if ((dirtyFlags & 25) != 0) {
            // The title and hint views both follow the same read-only value.
            BindingAdapters.setVisibleIfTrue(this.titleView, activityGetReadOnlyGetValue);
            BindingAdapters.setVisibleIfTrue(this.hintView, activityGetReadOnlyGetValue);
        }
    }
}
