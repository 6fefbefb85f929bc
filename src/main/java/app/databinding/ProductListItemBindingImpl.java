/*
 * Binds the product list item layout to a DeviceDialog list item. Its title LiveData fills the
 * text view, and the two buttons forward clicks to its confirm and cancel handlers. setListItem
 * and LiveData changes set bits in mDirtyFlags and request a rebind. executeBindings takes a
 * snapshot of the bits, re-reads and re-registers the title, and attaches the listeners only on
 * the invalidateAll bit. Clicks go through _internalCallbackOnClick, which reads mListItem at
 * click time.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.ClickHandler;

public class ProductListItemBindingImpl extends ProductListBinding  implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no ID map, so all four views come from binding tags in the layout and fill
        // slots 0 to 3 of the array that mapBindings returns.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.galsaza.view.component.ComponentButton mboundView2;
    @NonNull
    private final com.galsaza.view.component.ComponentButton mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;

    public ProductListItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ProductListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observable field slot, local field id 0, which holds the title LiveData.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.galsaza.view.component.ComponentButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.galsaza.view.component.ComponentButton) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandler(this, 2);
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit that attaches the listeners. Because 0x4 lies inside the 0x7
                // mask, invalidateAll also re-reads the title.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setListItem(@Nullable com.quavorio.product.list.DeviceDialog ListItem) {
        this.mListItem = ListItem;
        synchronized(this) {
            // Example: after setListItem(item) the flags are 0x2. executeBindings sees that 0x2 &
            // 0x7 is nonzero, so it reads item.getTitle(), observes it and sets its current value
            // as the text. 0x4 is clear, so the listeners stay as they are.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the LiveData registered in executeBindings, which is the only thing
                // registered there, so this cast holds.
                return onMessageChanged((androidx.lifecycle.LiveData<java.lang.CharSequence>) object, fieldId);
        }
        return false;
    }
    private boolean onMessageChanged(androidx.lifecycle.LiveData<java.lang.CharSequence> Message, int fieldId) {
        // Only fieldId 0 marks the message bit. Returning true tells ViewDataBinding to schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quavorio.product.list.DeviceDialog listItem = mListItem;
        java.lang.CharSequence message = null;

        if ((dirtyFlags & 0x7L) != 0) {
                androidx.lifecycle.LiveData<java.lang.CharSequence> listItemMessage = null;

                // With a null list item, listItemMessage stays null. Registering null then drops
                // any earlier observation, and the text is set to null.
                if (listItem != null) {
                    // read listItem.getTitle()
                    listItemMessage = listItem.getTitle();
                }
                // Observation starts only once a lifecycle owner is set on this binding. Without
                // one, title changes do not reach onMessageChanged.
                updateLiveDataRegistration(0, listItemMessage);

            // read the current value of the message
            if (listItemMessage != null) {
                // getValue returns null before the LiveData has a value, which shows as empty
                // text.
                message = listItemMessage.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, message);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // mCallback1 on the first button leads to onConfirmClicked, and mCallback2 on the
            // second button leads to onCancelClicked.
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // listItem
                com.quavorio.product.list.DeviceDialog listItem = mListItem;
                // listItem != null
                boolean listItemJavaLangObjectNull = false;

                // A null list item makes the click do nothing.
                listItemJavaLangObjectNull = (listItem) != (null);
                if (listItemJavaLangObjectNull) {

                    listItem.onConfirmClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // listItem
                com.quavorio.product.list.DeviceDialog listItem = mListItem;
                // listItem != null
                boolean listItemJavaLangObjectNull = false;

                listItemJavaLangObjectNull = (listItem) != (null);
                if (listItemJavaLangObjectNull) {

                    listItem.onCancelClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Message
        flag 1 (0x2L): listItem
        flag 2 (0x4L): null
    flag mapping end*/
}
