/*
 * Binds a LinearLayout holding an icon and a label that have no bound expressions, so the binding
 * only locates the views and tracks one invalidation bit. The constructor maps three views, clears
 * the root's tag and invalidates; executeBindings then just clears the bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

public class ImageTextBinding2 extends ImageTextBindingBase  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray sparseIds = new SparseIntArray();

    @NonNull
    private final LinearLayout root7;
    private long __dirtyFlags = -1L;

    static {
        // Maps each view id to its slot in the array mapBindings returns; slot 0 is the root.
        sparseIds.put(ResourceIds.imageTextIcon, 1);
        sparseIds.put(ResourceIds.imageTextLabel, 2);
    }

    public ImageTextBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(
            bindingComponent, view, 3,
            INCLUDES,
            sparseIds));
    }


 private ImageTextBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull final View view,
            @NonNull final Object[] bindings) {
    // Zero local fields: nothing is observed, which is why onFieldChange has no cases and always
    // returns false.
    super(bindingComponent, view, 0, (ImageView) bindings[1], (TextView) bindings[2]
    );
    this.root7 = (LinearLayout) bindings[0];
    this.root7.setTag(null);
    setRootTag(view);
    invalidateAll();
}

@Override
public boolean hasPendingBindings() {
    synchronized (this) {
        return __dirtyFlags != 0L;
    }
}

@Override
public void invalidateAll() {
    synchronized (this) {
        __dirtyFlags = 0x1L;

    }
    requestRebind();
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {}
    return false;

}



@Override
protected void executeBindings() {
    synchronized(this) {
        // Clearing without applying anything makes hasPendingBindings return false after the first
        // pass.
        __dirtyFlags = 0;
    }

}


}
