/*
 * Binds an action sheet dialog to a layout with two buttons. Through ClickHandler source ids 1 and
 * 2, the buttons call the dialog's positive and negative handlers. executeBindings only attaches
 * the two listeners, and it does so only on a full invalidation. The handlers read the current
 * setting item when a click happens, so replacing the item takes effect without any view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ActionSheetDialog;
import com.galsaza.view.component.ComponentButton;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

public class ProductSettingBinding3 extends ProductSettingBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private final ComponentButton mButton;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    // bit 0: setting item, bit 1: invalidate all
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the text view at index 3 is located by id. The two buttons at indices 1 and 2 are
        // found by layout tags, so their tags are cleared in the constructor.
        sViewsWithIds.put(ResourceIds.textContent, 3);
    }

    public ProductSettingBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 4 covers the root, the two buttons and the text view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ProductSettingBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ComponentButton) bindings[1], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.button.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        // The second button is kept in a private field and is not passed to the base constructor.
        this.mButton = (ComponentButton) bindings[2];
        this.mButton.setTag((Object) null);
        this.setRootTag(root);
        // The source ids 1 and 2 here must match the cases in onClick.
        this.mCallback1 = new ClickHandler(this, 1);
        this.mCallback2 = new ClickHandler(this, 2);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // The item is read when the click happens, so whichever item was set last receives it.
        // When no item is set, the click does nothing.
        ActionSheetDialog settingItem = this.settingItem;
        switch (sourceId) {
            case 1:
                if (settingItem != null) {
                    settingItem.onPositiveClick();
                }
                break;
            case 2:
                if (settingItem != null) {
                    settingItem.onNegativeClick();
                }
        }

    }

    @Override
    public void setSettingItem(@Nullable ActionSheetDialog settingItem) {
        this.settingItem = settingItem;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // setSettingItem sets bit 0, but executeBindings only checks bit 1, so this rebind updates
        // no views.
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Only a full invalidation attaches the listeners. Both callbacks are final, so attaching
        // them once is enough.
        if ((dirtyFlags & 2L) != 0L) {
            this.button.setOnClickListener(this.mCallback1);
            this.mButton.setOnClickListener(this.mCallback2);
        }

    }
}
