/*
 * Binds a phone number dialog to a RecyclerView and a text view. executeBindings pushes the
 * dialog's adapter, its number list and its item decoration into the RecyclerView through
 * BindingAdapters, and attaches a click listener to the text view that cancels the dialog's
 * selection. Nothing is observed: the list is refreshed only when setService or invalidateAll sets
 * a dirty bit and a rebind runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quavorio.BindingAdapters;
import com.quavorio.customer.service.ListDividerDecoration;
import com.quavorio.customer.service.PhoneNumberAdapter;
import com.quavorio.customer.service.PhoneNumberDialog;

import java.util.List;

import app.callback.ClickHandler;

public class CustomerServiceBinding extends ServiceListBinding implements ClickHandler.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener mCallback;
    // bit 0: service, bit 1: invalidate all
    private long mDirtyFlags;

    public CustomerServiceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots: the root, the RecyclerView and the text view, which are indices
        // 0, 1 and 2 in the constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CustomerServiceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are declared, which is why onFieldChange always returns false. A later
        // change to the number list does not reach the RecyclerView until setService is called
        // again or the binding is invalidated.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (TextView) bindings[2]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.recyclerView.setTag((Object) null);
        this.emptyText.setTag((Object) null);
        this.setRootTag(root);
        // Only source id 1 exists, so onClick does not check the id it receives.
        this.mCallback = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // The field is copied to a local once, so the null check and the call both use the same
        // dialog.
        PhoneNumberDialog service = this.service;
        if (service != null) {
            service.cancelSelection();
        }
    }

    @Override
    public void setService(@Nullable PhoneNumberDialog service) {
        this.service = service;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        List<String> numbers = null;
        PhoneNumberAdapter adapter = null;
        ListDividerDecoration itemDecoration = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        PhoneNumberDialog service = this.service;
        // The mask 3 covers both bits, so the first pass after construction (flags 2) also binds
        // the list, even before any dialog is set.
        long serviceDirty = dirtyFlags & 3L;
        // With a null dialog, the adapter, the numbers and the decoration all stay null, and those
        // nulls are still passed to the three BindingAdapters calls below.
        if (serviceDirty != 0L && service != null) {
            adapter = service.getAdapter();
            itemDecoration = service.getItemDecoration();
            numbers = service.getNumbers();
        }

        if (serviceDirty != 0L) {
            BindingAdapters.setAdapterIfPresent(this.recyclerView, adapter);
            BindingAdapters.setGenericListItems(this.recyclerView, numbers);
            BindingAdapters.replaceItemDecoration(this.recyclerView, itemDecoration);
        }

        // The click listener is set only on a full invalidation, because the callback never
        // changes.
        if ((dirtyFlags & 2L) != 0L) {
            this.emptyText.setOnClickListener(this.mCallback);
        }
    }
}
