/*
 * Binds a permission dialog layout to a PermissionMixedDialog. It shows the dialog's title,
 * description and demo image, and drives two action buttons from eight LiveData values the dialog
 * exposes. Clicks on the close icon and the two buttons go through ClickHandler to handleClick.
 * handleClick calls close, or one of two permission requests, on the dialog held at click time.
 * Each LiveData is an observed local field with its own dirty bit: onFieldChange sets that bit,
 * and executeBindings re-reads and applies only that value. Setting the dialog marks every data
 * value dirty, and the first pass after construction also attaches the listeners.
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

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.permission.PermissionMixedDialog;
import com.quavorio.widget.ComponentSmallButton;

public class PermissionMixedDialogBindingImpl extends PermissionMixedDialogBinding implements
        ClickHandler.Listener {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the two layouts in slots 7 and 8 are found by id. Slots 0 to 6 are the root and the
     * views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.permissionFirstLayout, 7);
        sViewsWithIds.put(ResourceIds.permissionSecondLayout, 8);
    }

    private final ConstraintLayout mRoot;
    private final View.OnClickListener mCloseClickListener;
    private final View.OnClickListener mSecondaryClickListener;
    private final View.OnClickListener mPrimaryClickListener;
    /**
     * Bits 0x1 to 0x80 follow local fields 0 to 7, 0x100 is the dialog and 0x200 is a full
     * invalidate. 0x3ff covers all ten.
     */
    private long mDirtyFlags = -1L;

    public PermissionMixedDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private PermissionMixedDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observed local fields, one for each LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 8
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[4]
                , (ComponentSmallButton) bindings[5]
                , (ComponentSmallButton) bindings[6]
                , (TextView) bindings[1]
        );
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        this.messageText.setTag(null);
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.titleText.setTag(null);
        // listeners
        setRootTag(root);
        // Source ids: 1 closes the dialog, 2 requests the first permission and 3 requests the
        // second, as switched in handleClick.
        mSecondaryClickListener = new ClickHandler(this, 2);
        mPrimaryClickListener = new ClickHandler(this, 3);
        mCloseClickListener = new ClickHandler(this, 1);
        // invalidate
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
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
            // Every per-value mask in executeBindings includes 0x200. This single bit therefore
            // re-reads all values and also reattaches the listeners.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateLiveDataRegistration calls in executeBindings. 0 is
        // primary visible, 1 secondary visible, 2 primary icon, 3 secondary text, 4 primary text,
        // 5 secondary icon, 6 secondary enabled and 7 primary enabled.
        switch (localFieldId) {
            case 0:
                return onPrimaryEnabledChanged((LiveData<Boolean>) object, fieldId);
            case 1:
                return onSecondaryVisibleChanged((LiveData<Boolean>) object, fieldId);
            case 2:
                return onCountChanged((LiveData<Integer>) object, fieldId);
            case 3:
                return onHintChanged((LiveData<String>) object, fieldId);
            case 4:
                return onLabelChanged((LiveData<String>) object, fieldId);
            case 5:
                return onIndexChanged((LiveData<Integer>) object, fieldId);
            case 6:
                return onSecondaryEnabledChanged((LiveData<Boolean>) object, fieldId);
            case 7:
                return onExtraEnabledChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler below sets only the bit of its own local field when field id 0 arrives, and
     * returns true so the base class schedules a rebind. Any other id returns false.
     */
    private boolean onPrimaryEnabledChanged(LiveData<Boolean> viewModelPrimaryEnabled, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onSecondaryVisibleChanged(LiveData<Boolean> viewModelSecondaryVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onCountChanged(LiveData<Integer> viewModelCount, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onHintChanged(LiveData<String> viewModelHint, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onLabelChanged(LiveData<String> viewModelLabel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    private boolean onIndexChanged(LiveData<Integer> viewModelIndex, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    private boolean onSecondaryEnabledChanged(LiveData<Boolean> viewModelSecondaryEnabled, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    private boolean onExtraEnabledChanged(LiveData<Boolean> viewModelExtraEnabled, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }

    @Override
    public final void handleClick(int sourceId, View view) {
        PermissionMixedDialog dialog;
        // The dialog is read at click time, so while no dialog is set, clicks do nothing.
        switch (sourceId) {
            case 1: {
                dialog = this.mDialog;
                if (dialog != null) {
                    dialog.close();
                }
                break;
            }
            case 2: {
                dialog = this.mDialog;
                if (dialog != null) {
                    dialog.requestFirstPermission();
                }
                break;
            }
            case 3: {
                dialog = this.mDialog;
                if (dialog != null) {
                    dialog.requestSecondPermission();
                }
                break;
            }
        }
    }

    @Override
    public void setDialog(com.quavorio.permission.PermissionMixedDialog dialog) {
        this.mDialog = dialog;
        synchronized (this) {
            // 0x100 is in every mask of the data block. A new dialog therefore re-registers all
            // eight LiveData and re-reads the title, description and demo image. It leaves the
            // listeners alone, since 0x200 is not set.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are snapshotted and cleared under the lock first. A change arriving while the
        // views update sets a new bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Boolean viewModelPrimaryEnabled = null;
        Integer dialogPrimaryIconRes = null;
        Boolean viewModelSecondaryVisible = null;
        String dialogMessage = null;
        int viewModelIconRes = 0;
        String viewModelHint = null;
        String viewModelLabel = null;
        Integer viewModelSecondaryIconRes = null;
        PermissionMixedDialog dialog = this.mDialog;
        String dialogTitle = null;
        boolean viewModelPrimaryEnabled1 = false;
        boolean viewModelPrimaryEnabled2 = false;
        // Each mask below is 0x300 plus one LiveData bit. The value is re-read when the dialog is
        // replaced, on a full invalidate, or when that LiveData alone changed.
        if ((0x3ffL & dirtyFlags) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                LiveData<Boolean> viewModelPrimaryEnabled3 = dialog != null ? dialog.getPrimaryVisible() : null;
                // Registering against the current dialog's LiveData moves observation off any
                // earlier dialog, and a null dialog drops it.
                updateLiveDataRegistration(0, viewModelPrimaryEnabled3);
                viewModelPrimaryEnabled = viewModelPrimaryEnabled3 != null ? viewModelPrimaryEnabled3.getValue() : null;
            }
            if ((dirtyFlags & 0x302L) != 0) {
                LiveData<Boolean> viewModelSecondaryVisible3 = dialog != null ? dialog.getSecondaryVisible() : null;
                updateLiveDataRegistration(1, viewModelSecondaryVisible3);
                viewModelSecondaryVisible = viewModelSecondaryVisible3 != null ? viewModelSecondaryVisible3.getValue() : null;
            }
            if ((dirtyFlags & 0x300L) != 0) {
                // These three values come from plain getters and are not observed, so they refresh
                // only when the dialog is set or everything is invalidated. With no dialog, the
                // texts stay null and the image resource stays 0.
                if (dialog != null) {
                    // read dialog.getMessage()
                    dialogMessage = dialog.getDescription();
                    // read dialog.getDemoImageRes()
                    viewModelIconRes = dialog.getDemoImageRes();
                    // read dialog.getTitle()
                    dialogTitle = dialog.getTitle();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                LiveData<Integer> dialogPrimaryIconRes3 = dialog != null ? dialog.getPrimaryIconRes() : null;
                updateLiveDataRegistration(2, dialogPrimaryIconRes3);
                dialogPrimaryIconRes = dialogPrimaryIconRes3 != null ? dialogPrimaryIconRes3.getValue() : null;
            }
            if ((dirtyFlags & 0x310L) != 0) {
                LiveData<String> viewModelLabel3 = dialog != null ? dialog.getPrimaryText() : null;
                updateLiveDataRegistration(4, viewModelLabel3);
                viewModelLabel = viewModelLabel3 != null ? viewModelLabel3.getValue() : null;
            }
            if ((dirtyFlags & 0x308L) != 0) {
                LiveData<String> viewModelHint3 = dialog != null ? dialog.getSecondaryText() : null;
                updateLiveDataRegistration(3, viewModelHint3);
                viewModelHint = viewModelHint3 != null ? viewModelHint3.getValue() : null;
            }
            if ((dirtyFlags & 0x340L) != 0) {
                LiveData<Boolean> viewModelSecondaryEnabled3 = dialog != null ? dialog.getSecondaryButtonEnabled() : null;
                updateLiveDataRegistration(6, viewModelSecondaryEnabled3);
                // safeUnbox turns a null value, or a missing LiveData, into false. The negative
                // button is therefore disabled until this value reads true.
                viewModelPrimaryEnabled1 = ViewDataBinding.safeUnbox(viewModelSecondaryEnabled3 != null ? viewModelSecondaryEnabled3.getValue() : null);
            }
            if ((dirtyFlags & 0x320L) != 0) {
                LiveData<Integer> viewModelIconRes23 = dialog != null ? dialog.getSecondaryIconRes() : null;
                updateLiveDataRegistration(5, viewModelIconRes23);
                viewModelSecondaryIconRes = viewModelIconRes23 != null ? viewModelIconRes23.getValue() : null;
            }
            if ((dirtyFlags & 0x380L) != 0) {
                LiveData<Boolean> viewModelPrimaryEnabled4 = dialog != null ? dialog.getPrimaryButtonEnabled() : null;
                updateLiveDataRegistration(7, viewModelPrimaryEnabled4);
                // The primary enabled value is unboxed the same way, and it drives positiveButton.
                viewModelPrimaryEnabled2 = ViewDataBinding.safeUnbox(viewModelPrimaryEnabled4 != null ? viewModelPrimaryEnabled4.getValue() : null);
            }
        }
        // The close icon uses source 1, positiveButton uses source 2 (first permission) and
        // negativeButton uses source 3 (second permission).
        if ((dirtyFlags & 0x200L) != 0) {
            this.firstIcon.setOnClickListener(mCloseClickListener);
            this.positiveButton.setOnClickListener(mSecondaryClickListener);
            this.negativeButton.setOnClickListener(mPrimaryClickListener);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            BindingAdapters.setImageResOrClear(this.secondIcon, viewModelIconRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, dialogMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, dialogTitle);
        }
        // Worked example: if only the primary enabled LiveData fires, the flags are 0x80. Only
        // 0x380 matches among these checks, so positiveButton's enabled state is the only view
        // that changes.
        if ((dirtyFlags & 0x380L) != 0) {
            this.positiveButton.setEnabled(viewModelPrimaryEnabled2);
        }
        // positiveButton takes the primary values (text, visibility, enabled state and end icon),
        // and negativeButton below takes the secondary ones.
        if ((dirtyFlags & 0x310L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positiveButton, viewModelLabel);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            BindingAdapters.setVisibleIfTrue(this.positiveButton, viewModelPrimaryEnabled);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            BindingAdapters.setEndIconRes(this.positiveButton, dialogPrimaryIconRes);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            this.negativeButton.setEnabled(viewModelPrimaryEnabled1);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.negativeButton, viewModelHint);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            // Visibility receives the boxed Boolean as read, null included.
            BindingAdapters.setVisibleIfTrue(this.negativeButton, viewModelSecondaryVisible);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            BindingAdapters.setEndIconRes(this.negativeButton, viewModelSecondaryIconRes);
        }
    }
}
