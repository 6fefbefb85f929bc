/*
 * Connects a popup layout to a PopupDialog handler: the button's click calls the handler's close.
 * No observable fields are registered, so the only rebinding work is attaching the click listener
 * when bit 4 (full invalidation) is set. setHandler sets bit 1, which executeBindings does not act
 * on.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.webview.PopupDialog;

public class WebViewBinding6 extends ButtonLayoutBinding2 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdsToIndex;
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout17;

    public WebViewBinding6(DataBindingComponent component, View view) {
        // Six slots: 2 to 5 come from the id map in the static block, while slot 1 (the button)
        // and the root come from binding tags.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, includedLayouts, viewIdsToIndex));
    }

    private WebViewBinding6(DataBindingComponent component, View view, Object[] bindings) {
        // Zero local field slots, matching onFieldChange always returning false. Slot 5 is passed
        // first, so the argument order differs from the slot order.
        super(component, view, 0, (RelativeLayout) bindings[5], (Button) bindings[1], (RelativeLayout) bindings[2], (TextView) bindings[4], (RelativeLayout) bindings[3]);
        this.button.setTag(null);

        this.rootLayout17 = (LinearLayout) bindings[0];
        this.rootLayout17.setTag(null);

        setRootTag(view);
        ClickHandler clickHandler = new ClickHandler(this, 1);
        clickListener = clickHandler;
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    /**
     * The handler is read at click time, so a handler set after binding still receives the click;
     * with none set the click is ignored.
     */
    @Override
    public final void onClick(int startVersion, View index) {
        PopupDialog vAActivity = this.mHandler;
        if (vAActivity != null) {
            vAActivity.close();
        }
    }

    @Override
    public void setHandler(PopupDialog activity) {
        this.mHandler = activity;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // Reports property id 12; the rebind it requests changes no views because executeBindings
        // checks only bit 4.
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
        // Only bit 4 is tested. Handler changes need no rebinding because the listener looks up
        // mHandler on each click.
        if ((dirtyFlags & 4) != 0) {
            this.button.setOnClickListener(this.clickListener);
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdsToIndex = sparseIntArray;
        sparseIntArray.put(ResourceIds.popupHeaderLayout, 2);
        viewIdsToIndex.put(ResourceIds.popupBodyLayout, 3);
        viewIdsToIndex.put(ResourceIds.popupText, 4);
        viewIdsToIndex.put(ResourceIds.popupContainer, 5);
    }
}
