/*
 * Binds an Alexa setup dialog to a root LinearLayout that holds two included layouts, and shows
 * only the included layout whose style matches the dialog's current style LiveData value. Calling
 * setAlexaSetupDialog, a change in the observed style LiveData, and invalidateAll each set their
 * own dirty bit and ask for a rebind. invalidateAll also invalidates both included bindings.
 * executeBindings takes a snapshot of the flags under the lock and clears them, then registers the
 * style LiveData and passes the dialog down. It then sets the visibility of the two included roots
 * and finally flushes the included bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.quavorio.BindingAdapters;
import com.quavorio.streaming.amazon.AmazonAlexaSetupDialog;
import com.quavorio.streaming.amazon.AmazonAlexaSetupDialog.Style;

import app.ids.ResourceIds2;

public class AlexaSetupDialogBinding2 extends AmazonAlexaSetupDialogBinding2  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final AmazonAlexaSetupBinding2 layoutAlexaRowSupport;
    @NonNull
    private final AmazonAlexaSetupBinding layoutAlexaMrmLogin;
    @NonNull
    private final LinearLayout rootLayout;

    // bit 0: style live data, bit 1: dialog, bit 2: invalidate all
    private long mDirtyFlags;

    static {
        // There are three slots: the root at index 0 and the two includes at indices 1 and 2.
        // setIncludes on index 0 declares both includes as children of the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"layout_alexa_row_support", "layout_alexa_mrm_login"}, new int[]{1, 2}, new int[]{ResourceIds2.layoutAlexaRowSupport, ResourceIds2.layoutAlexaMrmLogin});
        sViewsWithIds = null;
    }

    public AlexaSetupDialogBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-element array whose indices match the include indices set up
        // in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AlexaSetupDialogBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared because slot 0 is the style LiveData that executeBindings
        // registers with updateLiveDataRegistration(0, ...).
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        this.layoutAlexaRowSupport = (AmazonAlexaSetupBinding2) bindings[1];
        this.setContainedBinding(this.layoutAlexaRowSupport);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.layoutAlexaMrmLogin = (AmazonAlexaSetupBinding) bindings[2];
        this.setContainedBinding(this.layoutAlexaMrmLogin);
        this.setRootTag(root);
        // This call must come after both included bindings are assigned, because invalidateAll
        // calls invalidateAll on each of them.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in either included binding counts as pending here, so a rebind is reported
        // even when this binding's own flags are zero.
        if (this.layoutAlexaRowSupport.hasPendingBindings()) {
            return true;
        } else if (this.layoutAlexaMrmLogin.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing replaces the -1 set in the constructor. Bit 2 is inside
            // both the 7 mask and the 6 mask, so every branch of executeBindings runs.
            this.mDirtyFlags = 4L;
        }

        this.layoutAlexaRowSupport.invalidateAll();
        this.layoutAlexaMrmLogin.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModel((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0 from the style LiveData marks the style bit. Any other id returns false and
     * schedules nothing.
     */
    private boolean onChangeViewModel(LiveData<Style> styleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutAlexaRowSupport.setLifecycleOwner(lifecycleOwner);
        this.layoutAlexaMrmLogin.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setAlexaSetupDialog(@Nullable AmazonAlexaSetupDialog dialog) {
        this.alexaSetupDialog = dialog;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        LiveData<Style> styleLiveData = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        AmazonAlexaSetupDialog dialog = this.alexaSetupDialog;
        boolean isMrmLogin = false;
        boolean isRowSupport = false;
        // The mask 7 means the style is recomputed when the LiveData changes, the dialog is
        // replaced, or everything is invalidated. For example, after setAlexaSetupDialog alone the
        // flags are 2, so 2 & 7 = 2 and this branch runs.
        long styleDirty = 7L & dirtyFlags;
        boolean showRowSupport = false;
        if (styleDirty != 0L) {
            if (dialog != null) {
                styleLiveData = dialog.getStyleLiveData();
            }

            // Registration also runs with a null LiveData, so the observer on a previous dialog's
            // LiveData is dropped when the dialog becomes null.
            this.updateLiveDataRegistration(0, styleLiveData);
            // A null dialog, a null LiveData or a null value all give a null style. That leaves
            // both booleans false, so both included layouts are hidden.
            Style style = styleLiveData != null ? styleLiveData.getValue() : null;
            isMrmLogin = Style.MRM_LOGIN == style;
            isRowSupport = Style.ROW_SUPPORT == style;
        }

        // The mask 6 skips a change that is only a style change. For example, flags 1 give 1 & 6 =
        // 0, so the included layouts keep the dialog they already have.
        if ((dirtyFlags & 6L) != 0L) {
            this.layoutAlexaRowSupport.setDialog(dialog);
            this.layoutAlexaMrmLogin.setDialog(dialog);
        }

        if (styleDirty != 0L) {
            if (isRowSupport) {
                showRowSupport = true;
            }

            BindingAdapters.setVisibleIfTrue(this.layoutAlexaRowSupport.getRoot(), showRowSupport);
            BindingAdapters.setVisibleIfTrue(this.layoutAlexaMrmLogin.getRoot(), isMrmLogin);
        }

        // The included bindings run after setDialog in the same pass, so they bind the new dialog
        // right away.
        ViewDataBinding.executeBindingsOn(this.layoutAlexaRowSupport);
        ViewDataBinding.executeBindingsOn(this.layoutAlexaMrmLogin);
    }

}
