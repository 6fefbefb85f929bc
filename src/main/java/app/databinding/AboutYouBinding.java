/*
 * Binds the about-you layout to a fragment. The constructor pulls views out of the inflated tree
 * by slot, creates three click handlers and schedules a first pass. Clicks reach handleClick
 * through ClickHandler with a numeric source id, and handleClick forwards them to whatever
 * fragment mFragment holds at that moment. A dirty-bit long, guarded by the binding's monitor,
 * records changes, and executeBindings takes and clears it. Only the full-invalidate bit does any
 * work, which is attaching the listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.galsaza.view.account.AboutYouFragment;
import com.galsaza.view.account.CustomTextInputLayout;
import com.galsaza.view.component.ComponentButton;

public class AboutYouBinding extends AboutYouFragmentBinding implements ClickHandler.Listener {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 11 are found by id. Slots 0 to 2 are the root and the views whose tags the
     * constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.aboutYouContent, 3);
        sViewsWithIds.put(ResourceIds.aboutYouTitle, 4);
        sViewsWithIds.put(ResourceIds.firstInputLayout, 5);
        sViewsWithIds.put(ResourceIds.secondInputLayout, 6);
        sViewsWithIds.put(ResourceIds.firstCheckBox, 7);
        sViewsWithIds.put(ResourceIds.firstCheckBoxText, 8);
        sViewsWithIds.put(ResourceIds.secondCheckBox, 9);
        sViewsWithIds.put(ResourceIds.secondCheckBoxText, 10);
        sViewsWithIds.put(ResourceIds.aboutYouImage, 11);
    }

    private final ConstraintLayout mRoot;
    private final View.OnClickListener mBackListener;
    private final View.OnClickListener mNextListener;
    private final View.OnClickListener mDoneListener;
    // Views
    private final ImageView mImageView;
    /**
     * Bits: 0x1 means the fragment was set, 0x2 means a full invalidate. The constructor replaces
     * the all-ones start value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public AboutYouBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private AboutYouBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ComponentButton) bindings[2]
                , (ConstraintLayout) bindings[3]
                , (CustomTextInputLayout) bindings[5]
                , (CustomTextInputLayout) bindings[6]
                , (ImageView) bindings[11]
                , (CheckBox) bindings[7]
                , (CheckBox) bindings[9]
                , (TextView) bindings[8]
                , (TextView) bindings[10]
                , (TextView) bindings[4]
        );
        this.nextButton.setTag(null);
        mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        mImageView = (ImageView) bindings[1];
        mImageView.setTag(null);
        // listeners
        setRootTag(root);
        // The second argument is the source id that handleClick switches on: 2 calls
        // onBackKeyDown, 1 calls clearState and 3 calls submitRegistration.
        mBackListener = new ClickHandler(this, 2);
        mNextListener = new ClickHandler(this, 1);
        mDoneListener = new ClickHandler(this, 3);
        // invalidate
        invalidateAll();
    }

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
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 is dropped. Nothing is lost, because
            // 0x1 triggers no view work.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass is given zero observed fields, so there is nothing to dispatch here and
        // this always returns false.
        return false;
    }

    @Override
    public final void handleClick(int sourceId, View view) {
        AboutYouFragment fragment;
        // mFragment is read on each click, so a click before setFragment, or after the fragment is
        // set to null, does nothing.
        switch (sourceId) {
            case 1: {
                fragment = this.mFragment;
                if (fragment != null) {
                    fragment.clearState();
                }
                break;
            }
            case 2: {
                fragment = this.mFragment;
                if (fragment != null) {
                    fragment.onBackKeyDown();
                }
                break;
            }
            case 3: {
                fragment = this.mFragment;
                if (fragment != null) {
                    fragment.submitRegistration();
                }
                break;
            }
        }
    }

    @Override
    public void setFragment(com.galsaza.view.account.AboutYouFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Worked example: after construction the flags are 0x2, so this block attaches the
        // listeners. nextButton then submits the registration, the root calls clearState and the
        // image calls onBackKeyDown. A later setFragment leaves only 0x1 and skips this block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.nextButton.setOnClickListener(mDoneListener);
            this.mRoot.setOnClickListener(mNextListener);
            this.mImageView.setOnClickListener(mBackListener);
        }
    }
}
