/*
 * Concrete binding for a full-screen no-internet dialog that routes two clicks to a
 * FullScreenNoInternetDialog. The constructor maps seven views and creates a retry handler and a
 * close handler with type codes 2 and 1. It then calls invalidateAll so the first executeBindings
 * attaches them to the title text and the left icon. onClick dispatches by type code to the dialog
 * stored through setDialog and ignores clicks while that is null. Flags are swapped under the
 * object's lock, so setters on any thread and the rebind pass do not lose updates.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.quavorio.common.dialog.FullScreenNoInternetDialog;

public class FullScreenNoInternetDialogBinding extends BaseDialogBinding implements ClickHandler.Listener {
    /**
     * The layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;
    /**
     * Filled by the static block with the four untagged views and their slots in the bindings
     * array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final RelativeLayout rootLayout;
    private final View.OnClickListener retryClickListener;
    private final View.OnClickListener closeClickListener;
    // Bit 0: dialog changed; bit 1: click listeners still need binding.
    private long dirtyFlags = -1L;

    public FullScreenNoInternetDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0, 1 and 2 come from tagged views (root, left icon, title), and 3 to 6 are
        // found by ID through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludedViews, sViewsWithIds));
    }

    private FullScreenNoInternetDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not array order: slot 2 is the title
        // text, slot 1 the left icon, then slots 4, 3, 6 and 5.
        super(bindingComponent, root, 0, (TextView) bindings[2], (ImageView) bindings[1], (ImageView) bindings[4], (FrameLayout) bindings[3], (TextView) bindings[6], (TextView) bindings[5]);
        titleText.setTag(null);
        leftIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Type 2 leads to onRetryClick and type 1 to onCloseClick, matching the branches in
        // onClick.
        this.retryClickListener = new ClickHandler(this, 2);
        this.closeClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override 
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override 
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than OR-ing, so only bit 1 is pending afterward.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int type, View view) {
        // Each branch copies mDialog to a local before the null check, so the check and the call
        // use one reference even if setDialog runs in between.
        if (type == 1) {
            FullScreenNoInternetDialog fullScreenNoInternetDialog = this.mDialog;
            if (fullScreenNoInternetDialog != null) {
                fullScreenNoInternetDialog.onCloseClick();
            }
        } else if (type == 2) {
            FullScreenNoInternetDialog fullScreenNoInternetDialog2 = this.mDialog;
            if (fullScreenNoInternetDialog2 != null) {
                fullScreenNoInternetDialog2.onRetryClick();
            }
        }
    }

    @Override
    public void setDialog(FullScreenNoInternetDialog dialog) {
        // The dialog is stored before bit 0 is set and a rebind is requested.
        this.mDialog = dialog;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Only bit 1 leads to work. The listeners look up mDialog when clicked, so a newly set
        // dialog takes effect without any listener being reattached.
        if ((dirtyFlags & 2) != 0) {
            this.titleText.setOnClickListener(this.retryClickListener);
            this.leftIcon.setOnClickListener(this.closeClickListener);
        }
    }

    static {
        // These four views carry no binding tag and are found by ID. Their slots 3 to 6 must match
        // the casts in the constructor.
        sViewsWithIds.put(ResourceIds.noInternetContainer, 3);
        sViewsWithIds.put(ResourceIds.noInternetImage, 4);
        sViewsWithIds.put(ResourceIds.noInternetTitle, 5);
        sViewsWithIds.put(ResourceIds.noInternetMessage, 6);
    }
}
