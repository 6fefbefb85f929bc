/*
 * Binds a settings row whose button forwards clicks to a NoticeDialog view model's
 * onNegativeClick. The listener is attached once, on the first executeBindings after
 * invalidateAll, and reads the view model at click time. Replacing the view model through
 * setViewModel therefore changes what a click does without any view update. With no observable
 * fields, onFieldChange never asks for a rebind.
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

import app.ids.ResourceIds;
import com.quavorio.product.setting.NoticeDialog;
import com.galsaza.view.component.ComponentButton;
import app.callback.ClickHandler;

@SuppressWarnings("unchecked")
public class SettingButtonBinding extends ProductSettingItemBinding implements ClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * textView is found by id at slot 2; slot 0 is the root and slot 1 the button.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Bit 0x1 marks a new view model; bit 0x2 marks a full invalidation and is the only bit
     * executeBindings acts on.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        SettingButtonBinding.sViewsWithIds.put(ResourceIds.textView, 2);
    }

    public SettingButtonBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, SettingButtonBinding.sIncludes,
                        SettingButtonBinding.sViewsWithIds));
    }

    private SettingButtonBinding(@Nullable final DataBindingComponent bindingComponent,
                                 @NonNull final View root, @NonNull final Object[] bindings) {
        // localFieldCount 0 means no observable slots. The superclass receives the button and
        // keeps it in the button field used below.
        super(bindingComponent, root, 0, (ComponentButton) bindings[1], (TextView) bindings[2]);
        this.mDirtyFlags = -1L;
        this.button.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        // A single callback with source id 1; onClick does not check the id.
        this.mCallback2 = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the 0x2 bit, so the next pass installs the click listener.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void onClick(final int sourceId, final View view) {
        // Does nothing until a view model is set.
        final NoticeDialog viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onNegativeClick();
        }
    }

    /**
     * Sets bit 0x1 and schedules a rebind that only clears the bit, since executeBindings tests
     * only 0x2.
     */
    @Override
    public void setViewModel(@Nullable final NoticeDialog viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x2L) != 0x0L) {
            this.button.setOnClickListener(this.mCallback2);
        }
    }
}
