/*
 * Binds the redirect screen, which observes no LiveData and wires two click listeners to the
 * activity. setActivity stores the activity and sets bit 1, while executeBindings acts only on the
 * full-rebind bit 2 and attaches the listeners. onClick reads the current activity when a click
 * arrives. The close image goes back through onBackPressed, and the apply button calls
 * openAppForProduct.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.product.list.RedirectAppActivity;
import com.quavorio.widget.RoundCornerButton;

public class RedirectAppBinding2 extends RedirectAppBinding implements ClickHandler.Listener {
    /**
     * There are no included layouts, so mapBindings receives a null include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps views that have ids but no expressions to slots 3 to 6, filled in the static block.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Bit 1 is set by setActivity and bit 2 by invalidateAll, but executeBindings tests only bit
     * 2.
     */
    private long mDirtyFlags;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    private final ConstraintLayout rootLayout;
    private final ImageView closeImage;

    public RedirectAppBinding2(DataBindingComponent bindingComponent, View root) {
        // The seven slots are: 0 the root, 1 the close image, 2 the apply button, and 3 to 6 the
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RedirectAppBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange can
        // always return false.
        super(bindingComponent, root, 0, (RoundCornerButton) bindings[2]
                , (ImageView) bindings[4]
                , (ConstraintLayout) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
        );
        // Everything stays marked dirty until invalidateAll narrows the flags to bit 2.
        this.mDirtyFlags = -1L;
        this.applyButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeImage = (ImageView) bindings[1];
        this.closeImage.setTag(null);
        this.setRootTag(root);
        // Ids 1 and 2 match the onClick cases for going back and opening the app.
        this.mCallback2 = new ClickHandler(this, 1);
        this.mCallback1 = new ClickHandler(this, 2);
        this.invalidateAll();
    }

    static {
        sViewsWithIds.put(ResourceIds.header_layout, 3);
        sViewsWithIds.put(ResourceIds.icon_image, 4);
        sViewsWithIds.put(ResourceIds.title_text, 5);
        sViewsWithIds.put(ResourceIds.message_text, 6);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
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
    public final void onClick(int sourceId, View callbackArg_0) {
        // A null activity turns both cases into no-ops.
        switch (sourceId) {
            case 1: {
                ComponentActivity host = this.activity;
                if (host != null) {
                    host.onBackPressed();
                }
                break;
            }
            case 2: {
                RedirectAppActivity host = this.activity;
                if (host != null) {
                    host.openAppForProduct();
                }
                break;
            }
        }
    }

    @Override
    public void setActivity(RedirectAppActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The listeners are attached once per full invalidation.
        if ((dirtyFlags & 2) != 0) {
            this.applyButton.setOnClickListener(this.mCallback1);
            this.closeImage.setOnClickListener(this.mCallback2);
        }
    }
}
