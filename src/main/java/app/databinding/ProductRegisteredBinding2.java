/*
 * Binds the product registration screen: it maps fifteen views and wires two buttons to the
 * ProductRegisteredFragment. registerButton leads to finishPage and registerAction leads to
 * onRemoveClick. Both listeners are attached on the pass after invalidateAll sets bit 0x2.
 * setFragment only stores the fragment and sets 0x1, since onClick reads the fragment at tap time.
 * No fields are observed, so onFieldChange always returns false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.galsaza.view.account.ProductRegisteredFragment;
import com.galsaza.view.component.ComponentButton;
import com.galsaza.view.custom_view.HmInputLayout;

public class ProductRegisteredBinding2 extends ProductRegisteredBinding implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Twelve views (slots 3 to 14) are found by resource id. Slots 0 to 2 have no entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.registeredHeaderLayout, 3);
        sViewsWithIds.put(ResourceIds.registeredTitle, 4);
        sViewsWithIds.put(ResourceIds.registeredSubtitle, 5);
        sViewsWithIds.put(ResourceIds.registeredImage, 6);
        sViewsWithIds.put(ResourceIds.registeredInfoLayout, 7);
        sViewsWithIds.put(ResourceIds.registeredInfoLabel, 8);
        sViewsWithIds.put(ResourceIds.registeredInfoValue, 9);
        sViewsWithIds.put(ResourceIds.registeredExtraLabel, 10);
        sViewsWithIds.put(ResourceIds.registeredExtraValue, 11);
        sViewsWithIds.put(ResourceIds.registeredInputContainer, 12);
        sViewsWithIds.put(ResourceIds.registeredInputHint, 13);
        sViewsWithIds.put(ResourceIds.registeredInput, 14);
    }
    // listeners
    private final View.OnClickListener mOnClickSecond;
    private final View.OnClickListener mOnClickFirst;

    public ProductRegisteredBinding2(DataBindingComponent bindingComponent, View root) {
        // The 15 is the size of the bindings array, slots 0 to 14, and every index the private
        // constructor reads must fall inside it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ProductRegisteredBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed by slot, not in slot order. These indices must stay in step with the
        // slots registered in sViewsWithIds.
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (ComponentButton) bindings[2]
            , (HmInputLayout) bindings[14]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[12]
            , (ConstraintLayout) bindings[3]
            , (LinearLayout) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[5]
            , (TextView) bindings[13]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            );
        this.registerButton.setTag(null);
        this.registerAction.setTag(null);
        this.formLayout.setTag(null);
        setRootTag(root);
        // The numbers 1 and 2 passed here are the cases onClick switches on. In executeBindings,
        // mOnClickFirst goes to registerButton and mOnClickSecond goes to registerAction.
        mOnClickSecond = new ClickHandler(this, 2);
        mOnClickFirst = new ClickHandler(this, 1);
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
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Each case reads fragment once into a local. A null fragment drops the click, and an
        // unknown sourceId does nothing.
        switch(sourceId) {
            // Example: a tap on registerAction goes through mOnClickSecond, built with 2, and
            // lands here to call onRemoveClick.
            case 2: {
                // localize variables for thread safety
                // fragment
                ProductRegisteredFragment activityFragment = fragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;

                fragmentJavaLangObjectNull = (activityFragment) != (null);
                if (fragmentJavaLangObjectNull) {

                    activityFragment.onRemoveClick();
                }
                break;
            }
            // Reached through mOnClickFirst, which is built with 1 and attached to registerButton.
            case 1: {
                // localize variables for thread safety
                // fragment
                ProductRegisteredFragment activityFragment1 = fragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull1 = false;

                fragmentJavaLangObjectNull1 = (activityFragment1) != (null);
                if (fragmentJavaLangObjectNull1) {

                    activityFragment1.finishPage();
                }
                break;
            }
        }
    }

    @Override
    public void setFragment(ProductRegisteredFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // 0x1 matches no test in executeBindings, so the rebind only clears it. The listeners
            // already attached read the new fragment at the next tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction the flags are 0x2, so this branch attaches both listeners. A
        // later setFragment leaves only 0x1, which skips it.
        if ((dirtyFlags & 0x2L) != 0) {

            this.registerButton.setOnClickListener(mOnClickFirst);
            this.registerAction.setOnClickListener(mOnClickSecond);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
