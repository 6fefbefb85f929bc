/*
 * Binds a layout holding a ComponentButtonDoubleMini to an ActionDialog radio item, for clicks
 * only. invalidateAll in the constructor sets 0x2. executeBindings then hands two ClickHandler
 * callbacks to the button through the negative and positive listener setters of BindingAdapters. A
 * click on either side reaches _internalCallbackOnClick, which calls notifyPrimary or
 * notifySecondary on whichever radio item is current at that moment.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.ClickHandler;

public class RadioStationBindingImpl extends DoubleMiniBinding  implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no ID map, so both views, the root and the button, come from binding tags into
        // the two slots that mapBindings fills.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;

    public RadioStationBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RadioStationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.quavorio.widget.ComponentButtonDoubleMini) bindings[1]
            );
        // mMini is the field the superclass set from slot 1. Clearing its tag and the root's frees
        // them after mapping.
        this.mMini.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandler(this, 2);
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags, including the all-ones starting value, with the listener
                // bit 0x2.
                mDirtyFlags = 0x2L;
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
    public void setRadioItem(@Nullable com.quavorio.radio.ActionDialog RadioItem) {
        this.mRadioItem = RadioItem;
        synchronized(this) {
            // Sets only the radio item bit, which executeBindings ignores. The new item still
            // takes effect because the callbacks read mRadioItem at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock. Bits set after this point
        // are handled by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // mCallback1 goes to the negative setter and, through case 1, ends in notifyPrimary.
            // mCallback2 goes to the positive setter and ends in notifySecondary.
            com.quavorio.BindingAdapters.setNegativeClickListener(this.mMini, mCallback1);
            com.quavorio.BindingAdapters.setPositiveClickListener(this.mMini, mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // radioItem != null
                boolean radioItemJavaLangObjectNull = false;
                // radioItem
                com.quavorio.radio.ActionDialog radioItem = mRadioItem;

                // With no radio item set, the click is ignored.
                radioItemJavaLangObjectNull = (radioItem) != (null);
                if (radioItemJavaLangObjectNull) {

                    radioItem.notifyPrimary();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // radioItem != null
                boolean radioItemJavaLangObjectNull = false;
                // radioItem
                com.quavorio.radio.ActionDialog radioItem = mRadioItem;

                radioItemJavaLangObjectNull = (radioItem) != (null);
                if (radioItemJavaLangObjectNull) {

                    radioItem.notifySecondary();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): radioItem
        flag 1 (0x2L): null
    flag mapping end*/
}
