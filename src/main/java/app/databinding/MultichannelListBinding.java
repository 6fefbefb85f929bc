/*
 * Concrete data binding that feeds a RecyclerView from two LiveData sources exposed by the bound
 * fragment: an adapter and an item decoration. Dirty bit 1 marks the adapter LiveData, bit 2 the
 * decoration LiveData, bit 4 the fragment and bit 8 a full invalidate. executeBindings re-reads
 * whichever sources its bits select and re-registers observation of them in slot 0 or 1, so later
 * emissions return through onFieldChange. It then passes the current values to BindingAdapters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.quavorio.BindingAdapters;
import com.quavorio.multichannel.MultichannelAdapter;
import com.quavorio.multichannel.MultichannelTypeListFragment;

public class MultichannelListBinding extends MultichannelTypeListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final LinearLayout rootList;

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
    protected boolean onFieldChange(
            final int localFieldId,
            final Object object,
            final int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the adapter LiveData and slot 1 the decoration LiveData, matching the
                // updateLiveDataRegistration calls in executeBindings. The unchecked casts rely on
                // that pairing.
                return this.onChangeTypes((LiveData<MultichannelAdapter>) object, fieldId);
            case 1:
                return this.onChangeLayoutManager((LiveData<RecyclerView.ItemDecoration>) object, fieldId);
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is the full-invalidate bit. Masks 13 and 14 both include it, so one pass after
            // this reloads and applies both the adapter and the decoration.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    private boolean onChangeTypes(
            final LiveData<MultichannelAdapter> liveDataTypes,
            final int fieldId) {
        switch (fieldId) {
            // Field id 0 stands for the LiveData value as a whole. Only that case sets bit 1 and
            // returns true, which lets the library request a rebind.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeLayoutManager(
            final LiveData<RecyclerView.ItemDecoration> liveDataLayoutManager,
            final int fieldId) {
        switch (fieldId) {
            // Same pattern as onChangeTypes, but it sets bit 2 so that only the decoration path,
            // mask 14, reruns.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    public MultichannelListBinding(
            final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // 2 is the number of slots: 0 for the root LinearLayout and 1 for the RecyclerView.
        // sViewsWithIds is null, so no view is mapped by id.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 2, MultichannelListBinding.sIncludes,
                        MultichannelListBinding.sViewsWithIds));
    }

    @Override
    public void setFragment(@Nullable final MultichannelTypeListFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            // Bit 4 is in both masks 13 and 14, so a new fragment makes the next pass reload both
            // LiveData sources from it.
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        MultichannelAdapter typesVar = null;
        RecyclerView.ItemDecoration LayoutManagerVar = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final MultichannelTypeListFragment fragmentVar = this.fragment;
        // Mask 15 covers any of the four bits. For example, after only onChangeTypes the flags are
        // 1: 1 & 13 is nonzero and 1 & 14 is zero, so only the adapter is reloaded and applied.
        if ((dirtyFlags & 15L) != 0) {
            if ((dirtyFlags & 13L) != 0) {
                LiveData<MultichannelAdapter> liveDataTypes = null;
                if (fragmentVar != null) {
                    liveDataTypes = fragmentVar.getAdapterData();
                }
                // Registering null, when there is no fragment or no LiveData, drops the previous
                // observation in slot 0. Data from an old fragment then no longer triggers
                // rebinds.
                this.updateLiveDataRegistration(0, liveDataTypes);
                if (liveDataTypes != null) {
                    // getValue can be null before the LiveData first emits, and that null is
                    // passed on to setAdapterIfPresent.
                    typesVar = liveDataTypes.getValue();
                }
            }
            if ((dirtyFlags & 14L) != 0) {
                LiveData<RecyclerView.ItemDecoration> liveDataLayoutManager = null;
                if (fragmentVar != null) {
                    liveDataLayoutManager = fragmentVar.getLayoutManagerData();
                }
                this.updateLiveDataRegistration(1, liveDataLayoutManager);
                if (liveDataLayoutManager != null) {
                    LayoutManagerVar = liveDataLayoutManager.getValue();
                }
            }
        }
        // Uses the same bit tests as the reads, so a view call happens only when its source
        // changed. A source whose bits are clear is not touched on the RecyclerView.
        if ((dirtyFlags & 14L) != 0) {
            BindingAdapters.replaceItemDecoration(this.recyclerView, LayoutManagerVar);
        }
        if ((dirtyFlags & 13L) != 0) {
            BindingAdapters.setAdapterIfPresent(this.recyclerView, typesVar);
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = null;
    }

    private MultichannelListBinding(
            final DataBindingComponent bindingComponent,
            @NonNull final View root,
            final Object[] bindings) {
        super(bindingComponent, root, 2
                , (RecyclerView) bindings[1]
        );
        this.rootList = (LinearLayout) bindings[0];
        this.rootList.setTag(null);
        // The RecyclerView field was set by the superclass constructor from slot 1. Here only its
        // mapping tag is cleared.
        this.recyclerView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
