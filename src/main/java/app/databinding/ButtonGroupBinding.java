/*
 * Binds a layout whose root LinearLayout holds an icon, two ComponentButtons and a title/subtitle
 * pair, and gives each of the three clickable views its own ClickHandler. No fields are observed,
 * so onFieldChange always returns false. The only dirty bit read is 0x2, which invalidateAll sets.
 * The constructor ends with invalidateAll, so the first executeBindings pass attaches all three
 * listeners. A later pass without a new invalidateAll attaches nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.galsaza.view.component.ComponentButton;

public class ButtonGroupBinding extends ComponentButtonBinding5 implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the title (slot 4) and subtitle (slot 5) are found by resource id. Slots 0 to 3 have no
     * entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.contentTitle, 4);
        sViewsWithIds.put(ResourceIds.contentSubtitle, 5);
    }
    // views
    private final LinearLayout mboundView0;
    private final ComponentButton mboundView2;
    // listeners
    private final View.OnClickListener mOnClickSecond;
    private final View.OnClickListener mOnClickFirst;
    private final View.OnClickListener mOnClickThird;

    public ButtonGroupBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ButtonGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are picked from the bindings array by slot, not in slot order: the button is
        // slot 3, the icon slot 1, the subtitle slot 5 and the title slot 4.
        super(bindingComponent, root, 0
            , (ComponentButton) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        this.button.setTag(null);
        this.icon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ComponentButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Each handler gets its own id. The one built with 2 goes to mboundView2, the one built
        // with 1 to the icon, and the one built with 3 to the button, as wired in executeBindings.
        mOnClickSecond = new ClickHandler(this, 2);
        mOnClickFirst = new ClickHandler(this, 1);
        mOnClickThird = new ClickHandler(this, 3);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags, since 0x2 is the only bit this binding
                // reads.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so bits set during the pass are
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.button.setOnClickListener(mOnClickThird);
            this.icon.setOnClickListener(mOnClickFirst);
            this.mboundView2.setOnClickListener(mOnClickSecond);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
