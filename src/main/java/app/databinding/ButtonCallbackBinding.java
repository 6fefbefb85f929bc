/*
 * Binds a view that shows an icon and a title to a DeviceDialog item; its only behaviour is a
 * click on iconView that calls close() on whatever item is set at that moment. No view content
 * depends on the item, so executeBindings does work only on the initial pass, when it attaches the
 * single click listener. setItem stores the item, marks its dirty bit and requests a rebind, but
 * that pass changes no views, and a null item makes the click a no-op.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;

import app.callback.ClickHandler;
import app.device.dialog.DeviceDialog;

public class ButtonCallbackBinding extends ImageTextBinding implements ClickHandler.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rootLayout, 2);
        sViewsWithIds.put(R.id.iconView, 3);
        sViewsWithIds.put(R.id.titleView, 4);
    }
    /**
     * Bits follow the flag mapping at the end of the class; the constructor's invalidateAll
     * replaces the -1 start value with 0x2.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener iconClickListener;

    public ButtonCallbackBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ButtonCallbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this binding observes no LiveData or observable fields,
        // which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
        );
        this.rootLayout.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        // listeners
        this.iconClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                    // Only the initial-binding bit is set, which is the one bit executeBindings
                    // tests.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no field change can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only bit 0x2 is tested; a pass caused by setItem alone (bit 0x1) clears the flags and
        // changes no views.
        if ((dirtyFlags & 0x2L) != 0) {

            this.iconView.setOnClickListener(this.iconClickListener);
        }
    }
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // item.close()
        DeviceDialog item = this.item;
        // item != null
        boolean itemJavaLangObjectNull = false;



        // The item field is read when the click happens rather than captured at bind time, so
        // setItem takes effect for clicks without any view update; a null item makes the click do
        // nothing.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {


            item.close();
        }
    }
    @Override
    public void setItem(@Nullable DeviceDialog Item) {
        // Bit 0x1 is set so hasPendingBindings reports true until the next pass, and
        // notifyPropertyChanged(12) tells observers of this bindable property about the change.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): initial binding
    flag mapping end*/
}
