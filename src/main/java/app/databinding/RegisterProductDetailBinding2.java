/*
 * Wires the register product detail layout's four clickable views to the fragment. Each click goes
 * through handleClick, which reads the current fragment and calls goBack, toggleSubscribe,
 * toggleAgreeTerms or clickRegister, chosen by source id. No value is bound to any view and no
 * LiveData is observed, so executeBindings only attaches the listeners, and only when a full
 * invalidation (bit 0x2) is pending. setFragment sets bit 0x1 and requests a rebind, but that pass
 * changes no view. The new fragment takes effect because handleClick reads it at click time.
 */
package app.databinding;

import android.view.View;

public class RegisterProductDetailBinding2 extends RegisterProductDetailBinding implements app.callback.ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views with these ids fill slots 5 to 20; slots 0 to 4 hold the views found by layout
        // tag, which are the ones whose tags are cleared below.
        android.util.SparseIntArray sparse = new android.util.SparseIntArray();
        sViewsWithIds = sparse;
        sparse.put(app.ids.ResourceIds.register_content_layout, 5);
        sparse.put(app.ids.ResourceIds.register_title_text, 6);
        sparse.put(app.ids.ResourceIds.register_subtitle_text, 7);
        sparse.put(app.ids.ResourceIds.register_product_image, 8);
        sparse.put(app.ids.ResourceIds.register_first_field_layout, 9);
        sparse.put(app.ids.ResourceIds.register_first_field_label, 10);
        sparse.put(app.ids.ResourceIds.register_first_field_input, 11);
        sparse.put(app.ids.ResourceIds.register_second_field_layout, 12);
        sparse.put(app.ids.ResourceIds.register_second_field_label, 13);
        sparse.put(app.ids.ResourceIds.register_second_field_input, 14);
        sparse.put(app.ids.ResourceIds.register_third_field_layout, 15);
        sparse.put(app.ids.ResourceIds.register_third_field_box, 16);
        sparse.put(app.ids.ResourceIds.register_third_field_edit, 17);
        sparse.put(app.ids.ResourceIds.register_option_group, 18);
        sparse.put(app.ids.ResourceIds.register_footer_text, 19);
        sparse.put(app.ids.ResourceIds.register_hint_text, 20);
    }

    private final android.view.View.OnClickListener listener2;
    private final android.view.View.OnClickListener listener4;
    private final android.view.View.OnClickListener listener1;
    private final android.view.View.OnClickListener listener3;

    // bit set of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public RegisterProductDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 21 is the size of the bindings array, one slot for each view in slots 0 to 20.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 21,
                sIncludes, sViewsWithIds));
    }

    private RegisterProductDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 gives no observable slots, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[1]
                , (com.galsaza.view.component.ComponentButton) bindings[4]
                , (androidx.constraintlayout.widget.Group) bindings[18]
                , (com.galsaza.view.custom_view.HmInputLayout) bindings[11]
                , (com.galsaza.view.custom_view.HmInputLayout) bindings[14]
                , (android.widget.EditText) bindings[17]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (android.widget.RelativeLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[15]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[6]
        );
        // Only the five views located by tag have their tags cleared; the views found by id are
        // left as they are.
        this.confirmButton.setTag(null);
        this.nextButton.setTag(null);
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.bottomLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.listener2 = new app.callback.ClickHandler(this, 2);
        this.listener4 = new app.callback.ClickHandler(this, 4);
        this.listener1 = new app.callback.ClickHandler(this, 1);
        this.listener3 = new app.callback.ClickHandler(this, 3);
        // invalidate all
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings checks, so this assignment is what makes the
                // listeners attach.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            // The confirm button gets id 1 (goBack), the next button id 4 (clickRegister), the
            // first icon id 2 (toggleSubscribe) and the second icon id 3 (toggleAgreeTerms).
            this.confirmButton.setOnClickListener(listener1);
            this.nextButton.setOnClickListener(listener4);
            this.firstIcon.setOnClickListener(listener2);
            this.secondIcon.setOnClickListener(listener3);
        }
    }
    // callback impls
    @Override
    public final void handleClick(int sourceId, android.view.View view) {
        // localize variables for thread safety
        com.galsaza.view.account.RegisterProductDetailFragment fragment = null;
        // The fragment is read from the field on each click, so a click before setFragment, or
        // after the fragment is set to null, is ignored; a source id outside 1 to 4 matches no
        // case and does nothing.
        switch(sourceId) {
            case 1: {
                fragment = this.fragment;
                boolean hasFragment = false;



                hasFragment = (fragment) != (null);
                if (hasFragment) {


                    fragment.goBack();
                }
                break;
            }
            case 2: {
                fragment = this.fragment;
                boolean hasFragment = false;



                hasFragment = (fragment) != (null);
                if (hasFragment) {


                    fragment.toggleSubscribe();
                }
                break;
            }
            case 3: {
                fragment = this.fragment;
                boolean hasFragment = false;



                hasFragment = (fragment) != (null);
                if (hasFragment) {


                    fragment.toggleAgreeTerms();
                }
                break;
            }
            case 4: {
                fragment = this.fragment;
                boolean hasFragment = false;



                hasFragment = (fragment) != (null);
                if (hasFragment) {


                    fragment.clickRegister();
                }
                break;
            }
        }
    }
    @Override
    public void setFragment(com.galsaza.view.account.RegisterProductDetailFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x1 is not in the 0x2 mask, so the rebind it requests leaves every view as it
            // is.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property id 19 for the fragment variable.
        notifyPropertyChanged(19);
        super.requestRebind();
    }
}
