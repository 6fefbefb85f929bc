/*
 * Binds a setting item to a row: two icons and a title are drawn from the item, and a click on the
 * inner row passes that item to the faqDetail variable. Setting either variable sets a bit and
 * requests a rebind. executeBindings then refreshes the views only when the setting item changed
 * or on the first pass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

public class FragSettingFAQDetailBinding extends FaqDetailBinding3 implements app.callback.ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 5 is found by id only and gets no expression binding here.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.faqItemContainer, 5);
    }

    // views
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener clickCallback;
    // dirty flags: 0x1 settingItem, 0x2 faqDetail, 0x4 initial binding
    private long mDirtyFlags = -1;

    public FragSettingFAQDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragSettingFAQDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares zero observable local fields, which is why onFieldChange below always reports
        // no change.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.RelativeLayout) bindings[5]
        );
        this.firstRelativeLayout.setTag(null);
        this.firstImageView.setTag(null);
        this.secondImageView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new app.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the initial bit is set here. Both masks tested in executeBindings, 0x5 and 0x4,
            // include it, so the first pass binds every view. It also replaces the starting value
            // of -1.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public void setSettingItem(com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem SettingItem) {
        this.mSettingItem = SettingItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Sets 0x2, which no mask tests, so no view changes. onClick reads mFaqDetail at click time.
     */
    @Override
    public void setFaqDetail(com.galsaza.view.pagesmsccontent.menu_settings.FragSettingFAQDetail FaqDetail) {
        this.mFaqDetail = FaqDetail;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared together under the lock, so changes made during the pass
        // set bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem settingItem = mSettingItem;

        if ((dirtyFlags & 0x5L) != 0) {
            // A null setting item leaves the title null, so the text view receives null and both
            // icon binders receive a null item.
            if (settingItem != null) {
                itemTitle = settingItem.title;
            }
        }

        // The click listener is attached only once, on the initial pass, because it reads its
        // targets when clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            this.firstRelativeLayout.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.galsaza.view.pagesmsccontent.menu_settings.FaqIconBinder.bindIcon(this.firstImageView, settingItem);
            com.galsaza.view.pagesmsccontent.menu_settings.FaqIconBinder.bindMoreIcon(this.secondImageView, settingItem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, itemTitle);
        }
    }

    /**
     * Does nothing until faqDetail is set. The item passed is whatever mSettingItem holds at click
     * time, which may be null.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem settingItem = mSettingItem;
        com.galsaza.view.pagesmsccontent.menu_settings.FragSettingFAQDetail faqDetail = mFaqDetail;
        if (faqDetail != null) {
            faqDetail.onItemClick(settingItem);
        }
    }
}
