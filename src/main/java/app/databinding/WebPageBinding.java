/*
 * Concrete data binding for a web-page dialog layout with a content layout, a title, two images
 * and a button. It observes nothing and binds no view properties, so each bind pass only clears
 * the dirty flags. setController stores the controller in the inherited WebController field
 * without scheduling any work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.webview.BluetoothSettingsDialog;
import com.quavorio.widget.RoundCornerButton;

import app.R;

public class WebPageBinding extends WebViewBinding2 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_layout, 1);
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.image1, 3);
        sViewsWithIds.put(R.id.image2, 4);
        // Slots 1 to 5 are found by these ids, and slot 0 is the root, for six slots in all.
        sViewsWithIds.put(R.id.action_button, 5);
    }

    private final ConstraintLayout mRoot;
    /**
     * invalidateAll sets bit 2, the only bit used. The -1 start is replaced in the constructor.
     */
    private long mDirtyFlags = -1L;

    public WebPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private WebPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are declared. Slot 5, the button, is passed first, and slot 0 is
        // kept here as mRoot.
        super(bindingComponent, root, 0, (RoundCornerButton) bindings[5], (ImageView) bindings[3],
                (ImageView) bindings[4], (ConstraintLayout) bindings[1], (TextView) bindings[2]);

        this.mRoot = (ConstraintLayout) bindings[0];
        // Only the root's tag is cleared, because slots 1 to 5 were matched by id and not by
        // binding tag.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }

        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all a pass does, so hasPendingBindings returns false after the
            // first pass until invalidateAll runs again.
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            default:
                // Nothing is observed, so every change id is refused and no rebind follows.
                return false;
        }
    }

    @Override
    public void setController(@Nullable BluetoothSettingsDialog dialog) {
        // Stores the controller without setting a dirty bit or requesting a rebind.
        // executeBindings never reads WebController.
        this.WebController = dialog;
    }
}
