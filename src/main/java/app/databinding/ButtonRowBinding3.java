/*
 * Binds a single-button row to a ConfirmDialog view model: pressing the button calls the dialog's
 * notifyConfirm. The button listener is installed once, on the first executeBindings after
 * invalidateAll. It looks up the current view model only when clicked, so setViewModel needs no
 * view update of its own. No observable fields are registered, so onFieldChange never requests a
 * rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import com.quavorio.portable.ConfirmDialog;
import com.galsaza.view.component.ComponentButton;
import app.callback.ClickHandler;

@SuppressWarnings("unchecked")
public class ButtonRowBinding3 extends PortableBinding implements ClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * textView3 is found by id and placed at slot 2 of the 3-slot array; slots 0 and 1 hold the
     * root LinearLayout and the ComponentButton.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ComponentButton mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Bit 0x1 marks a new view model and bit 0x2 a full invalidation; only 0x2 changes any view.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        ButtonRowBinding3.sViewsWithIds.put(ResourceIds.textView3, 2);
    }

    public ButtonRowBinding3(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, ButtonRowBinding3.sIncludes,
                        ButtonRowBinding3.sViewsWithIds));
    }

    private ButtonRowBinding3(@Nullable final DataBindingComponent bindingComponent,
                              @NonNull final View root, @NonNull final Object[] bindings) {
        // localFieldCount 0 means there are no observable slots, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0, (TextView) bindings[2]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ComponentButton) bindings[1];
        this.mboundView1.setTag(null);
        this.setRootTag(root);
        // Source id 1 is never checked by onClick, since this is the only callback.
        this.mCallback2 = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the 0x2 bit, the only one executeBindings tests.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    /**
     * A click before setViewModel, or after it is set to null, does nothing.
     */
    @Override
    public final void onClick(final int sourceId, final View view) {
        final ConfirmDialog viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.notifyConfirm();
        }
    }

    /**
     * Marks bit 0x1, notifies property observers and requests a rebind. executeBindings acts only
     * on 0x2, so that pass just clears the bit.
     */
    @Override
    public void setViewModel(@Nullable final ConfirmDialog viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x2L) != 0x0L) {
            this.mboundView1.setOnClickListener(this.mCallback2);
        }
    }
}
