/*
 * Binds a legal-settings screen of eight view slots and makes one image act as a back control by
 * sending its clicks to the fragment variable's onBackKeyDown. The constructor maps the slots,
 * creates a single listener and schedules a full rebind, and executeBindings attaches the listener
 * only on that full pass. The fragment is read when the click happens, so a click before
 * setFragment, or after the fragment is set to null, does nothing.
 */
package app.databinding;

import android.view.View;

import app.callback.ClickHandler;

public class LegalSettingBinding extends LegalSettingFragmentBinding implements ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    // view ids that have no binding expression, mapped to their binding index
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.R.id.legal_title_bar, 2);
        sViewsWithIds.put(app.R.id.legal_title_text, 3);
        sViewsWithIds.put(app.R.id.legal_list, 4);
        sViewsWithIds.put(app.R.id.legal_bottom_layout, 5);
        sViewsWithIds.put(app.R.id.legal_bottom_text, 6);
        sViewsWithIds.put(app.R.id.legal_bottom_image, 7);
    }
    // listeners
    private final View.OnClickListener mCallback1;

    public LegalSettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Slots 2 to 7 come from the id table, and slots 0 and 1 come from the views the layout
        // marks for binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LegalSettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are passed to the parent constructor by position in its parameter order, not
        // in slot order: slot 1 comes first and slot 0 sixth.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.backImage.setTag(null);
        this.footerLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to just the full-rebind bit 0x2. The 0x1 bit set by setFragment
                // has no use in executeBindings and is dropped.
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

        public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 19 is the only one accepted, and other ids return false.
            case 19:
                setFragment((com.galsaza.view.pagesmsccontent.menu_settings.LegalSettingFragment) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setFragment(com.galsaza.view.pagesmsccontent.menu_settings.LegalSettingFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared inside the lock, so a setter running during this pass
            // leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // the click listener is only set on a full rebind
        if ((dirtyFlags & 0x2L) != 0) {
            this.backImage.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // fragment
        com.galsaza.view.pagesmsccontent.menu_settings.LegalSettingFragment fragment = this.fragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;

        // There is only one listener, so sourceId is not checked and every click on the bound view
        // ends up here.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {

            fragment.onBackKeyDown();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
