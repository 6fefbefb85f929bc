/*
 * Binds the FAQ detail layout. Its only runtime behaviour is sending taps on the back image to the
 * fragment's onBackKeyDown. setFragment stores the fragment for onClick to read when a tap
 * happens. executeBindings acts only on the full-invalidate bit 0x4, which installs the click
 * listener once. Nothing in this layout is observed, so onFieldChange never marks anything dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;

import com.galsaza.view.pagesmsccontent.menu_settings.FragSettingFAQDetail;
import com.galsaza.view.pagesmsccontent.menu_settings.FragSettingFaqDetailViewModel;

public class FaqDetailBinding2 extends FaqDetailBinding implements app.callback.ClickHandler.Listener {

    /**
     * No included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 8 hold views without binding expressions, so they are located by id. Slots 0
        // and 1, the root and the back image, are found by tag and untagged in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.faq_title_bar, 2);
        sViewsWithIds.put(ResourceIds.faq_title_text, 3);
        sViewsWithIds.put(ResourceIds.faq_content_layout, 4);
        sViewsWithIds.put(ResourceIds.faq_recycler, 5);
        sViewsWithIds.put(ResourceIds.faq_group, 6);
        sViewsWithIds.put(ResourceIds.faq_image, 7);
        sViewsWithIds.put(ResourceIds.faq_text, 8);
    }
    /**
     * Replaced with 0x4 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;
    /**
     * Kept here rather than in the base class because only this binding wires its click listener.
     */
    private final ImageView backImage;
    // listeners
    private final View.OnClickListener mCallback1;

    public FaqDetailBinding2(DataBindingComponent bindingComponent, View root) {
        // Nine slots: root, back image and the seven id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FaqDetailBinding2(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Zero local fields, since the layout observes nothing.
        super(bindingComponent, root, 0
                , (Group) bindings[6]
                , (ImageView) bindings[7]
                , (ConstraintLayout) bindings[4]
                , (ConstraintLayout) bindings[2]
                , (RecyclerView) bindings[5]
                , (TextView) bindings[8]
                , (TextView) bindings[3]
                );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backImage = (ImageView) bindings[1];
        this.backImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.callback.ClickHandler(this, 1);
        // Sets 0x4 so the first executeBindings installs the back-image listener.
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
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every change report returns false and schedules nothing.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setViewModel(FragSettingFaqDetailViewModel ViewModel) {
        // The view model is stored but never read in executeBindings, so no bit is set.
        this.viewModel = ViewModel;
    }
    @Override
    public void setFragment(FragSettingFAQDetail Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // No mask tests 0x1, and onClick reads the fragment when the tap happens, so the
            // listener already present keeps working after a change.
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
        // This is the only bit tested. The listener is one fixed object, so it is set only on a
        // full invalidate.
        if ((dirtyFlags & 0x4L) != 0) {

            this.backImage.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // fragment
        FragSettingFAQDetail fragment = this.fragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        // Before setFragment is called, a tap does nothing.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {



            fragment.onBackKeyDown();
        }
    }
}
