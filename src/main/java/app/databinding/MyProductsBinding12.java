/*
 * Binds a products screen to its MyProductsFragment. The fragment's title LiveData and
 * current-item LiveData are observed in slots 0 and 1, and a ClickHandler on the root view
 * forwards clicks to the fragment's onRedirect. setFragment and LiveData changes OR bits into
 * mDirtyFlags. executeBindings swaps the bits out under the lock, re-reads each source whose mask
 * is hit, and pushes the value through BindingAdapters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.BaseDevice;
import com.quavorio.product.list.MyProductsFragment;

public class MyProductsBinding12 extends ProductsFragmentBinding implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.my_products_text, 4);
        sViewsWithIds.put(ResourceIds.my_products_image, 5);
    }

    @NonNull
    private final ConstraintLayout mRoot;
    @Nullable
    private final View.OnClickListener mCallback;
    // Bit set of bindings that still have to be evaluated
    private long mDirtyFlags = -1L;

    public MyProductsBinding12(@NonNull final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 6, sIncludes, sViewsWithIds));
    }

    private MyProductsBinding12(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Two observed slots. bindings[1] becomes the root view and bindings[0] becomes
        // layoutRoot.
        super(bindingComponent, root, 2
                , (ImageView) bindings[2]
                , (ImageView) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        this.imageBack.setTag(null);
        this.layoutRoot.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[1];
        this.mRoot.setTag(null);
        this.textTitle.setTag(null);
        setRootTag(root);
        this.mCallback = new ClickHandler(this, 1);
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
            // Assigning 0x8 alone is enough because both the 0xd and 0xe masks include it.
            this.mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls in executeBindings; any other
        // slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeName((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeProduct((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeName(LiveData<String> LiveData, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData reports. Returning true lets the base
        // class schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProduct(LiveData LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable final MyProductsFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        // Notifies observers of the fragment property, then schedules the pass that clears bit
        // 0x4.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(final int sourceId, final View callbackArg) {
        final MyProductsFragment Fragment = this.fragment;
        final boolean fragmentJavaLangObjectNull = (Fragment) != (null);


        // With no fragment set, a click does nothing.
        if (fragmentJavaLangObjectNull) {



            Fragment.onRedirect();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MyProductsFragment Fragment = this.fragment;
        LiveData<String> Name = null;
        LiveData Product = null;
        String nameGet = null;
        BaseDevice productGet = null;

        // 0xd = 0x8 | 0x4 | 0x1. Example: the title LiveData emits and onChangeName sets 0x1, so
        // this branch and the image branch run while both 0xe branches are skipped.
        if ((dirtyFlags & 0xdL) != 0) {
            if (Fragment != null) {
                Name = Fragment.getTitleState();
            }
            // Runs even with a null fragment, so that a null LiveData unregisters whatever slot 0
            // observed before.
            updateLiveDataRegistration(0, Name);
            if (Name != null) {
                nameGet = Name.getValue();
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            if (Fragment != null) {
                Product = Fragment.getCurrentItemLiveData();
            }
            updateLiveDataRegistration(1, Product);
            if (Product != null) {
                // The raw LiveData value is cast to BaseDevice; a non-null value of another type
                // would throw ClassCastException here.
                productGet = (BaseDevice) Product.getValue();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The title string, possibly null, is what reaches loadImagePath for imageBack.
            BindingAdapters.loadImagePath(this.imageBack, nameGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener object never changes, so it is set only on a full refresh.
            this.mRoot.setOnClickListener(this.mCallback);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapters.setDeviceSummaryText(this.textTitle, productGet);
        }
    }
}
