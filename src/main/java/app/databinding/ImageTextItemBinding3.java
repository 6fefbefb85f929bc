/*
 * Binds a setting row's two icons and label to a BravoNixGuideModel. setModel stores the model and
 * requests a rebind, and executeBindings reads the model's two image resource ids and its text and
 * hands them to the views. No field is observed, so later changes inside the same model appear
 * only after setModel or invalidateAll runs again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.BindingAdapters;
import bravonix.guide.BravoNixGuideModel;

/**
 * Binds a BravoNixGuideModel's two image resources and text. Bit 0x1 is the model and 0x2 a full
 * invalidate; mask 0x3 covers either.
 */
public class ImageTextItemBinding3 extends SettingItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null map: every bound view is found by its binding tag, in slots 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    // Stateful
    private long dirtyFlags = -1L;

    public ImageTextItemBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ImageTextItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
        );
        // Clears the binding tags now that each view is held in a field.
        this.primaryIcon.setTag(null);
        this.secondaryIcon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setModel(BravoNixGuideModel model) {
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BravoNixGuideModel m = model;

        int imageImage = 0;
        int imageSubImageSub = 0;
        java.lang.String mTextText = null;

        // With a null model both image ids become 0 and the text null, so each icon adapter
        // receives 0 and the label receives null text.
        if ((dirtyFlags & 0x3L) != 0) {

            // read model.image
            imageImage = (m != null) ? m.getImage() : 0;
            // read model.imageSub
            imageSubImageSub = (m != null) ? m.getImageSub() : 0;
            // read model.text
            mTextText = (m != null) ? m.getText() : null;
        }
        // Reading and applying share the 0x3 mask, so every value read in a pass is also applied
        // in that pass.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setImageResOrClear(this.primaryIcon, imageImage);
            BindingAdapters.setImageResOrClear(this.secondaryIcon, imageSubImageSub);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, mTextText);
        }
    }
}
