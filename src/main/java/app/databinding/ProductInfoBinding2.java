/*
 * Binds a product-info dialog layout that has no data variables and only wires two buttons to
 * click callbacks. Each button gets its own ClickHandler with a request id. handleClick sends id 2
 * to onConfirmClick and id 1 to onCloseClick on the current mProductInfo. The listeners are
 * attached in executeBindings when bit 0x4, set by invalidateAll, is present.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.product.info.OnlineDiagnosisDialog;

public class ProductInfoBinding2 extends ProductInfoBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final View.OnClickListener firstClickListener;
    @NonNull
    private final View.OnClickListener secondClickListener;
    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x4, the only bit
     * this binding uses.
     */
    private long mDirtyFlags = -1;

    static {
        // There are no included layouts. Five untagged views are found by id and placed in slots 3
        // to 7 of the 8-slot bindings array.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.info_header_layout, 3);
        sViewsWithIds.put(ResourceIds.info_content_layout, 4);
        sViewsWithIds.put(ResourceIds.info_title_text, 5);
        sViewsWithIds.put(ResourceIds.info_message_text, 6);
        sViewsWithIds.put(ResourceIds.info_button_layout, 7);
    }

    public ProductInfoBinding2(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ProductInfoBinding2(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // There are zero local fields, so nothing is observed and onFieldChange always returns
        // false.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[7],
                (Button) bindings[2],
                (Button) bindings[1],
                (RelativeLayout) bindings[3],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (RelativeLayout) bindings[4]);
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new ClickHandler(this, 1);
        // Request id 1 belongs to firstClickListener (close) and id 2 to secondClickListener
        // (confirm).
        secondClickListener = new ClickHandler(this, 2);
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void handleClick(int requestId, View v) {
        // mProductInfo is read at click time, so a click while it is null is dropped; any other
        // request id does nothing.
        switch (requestId) {
            case 2: {
                OnlineDiagnosisDialog productInfo1 = this.mProductInfo;
                if (productInfo1 != null) {
                    productInfo1.onConfirmClick();
                }
                break;
            }
            case 1: {
                OnlineDiagnosisDialog productInfo2 = this.mProductInfo;
                if (productInfo2 != null) {
                    productInfo2.onCloseClick();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The left button gets the confirm listener and the right button gets the close listener.
        // This runs only after invalidateAll, and each such pass attaches the same two listener
        // objects again.
        if ((dirtyFlags & 0x4) != 0) {
            this.leftButton.setOnClickListener(secondClickListener);
            this.rightButton.setOnClickListener(firstClickListener);
        }
    }
}
