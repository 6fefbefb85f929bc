/*
 * Binds a layout with a text view and a component button to a DeviceTitleDialog: the text shows
 * the dialog's title, and a button click closes the dialog. Setting the dialog marks a dirty bit
 * and requests a rebind. executeBindings later reads the bits under the lock, clears them and
 * updates only the views those bits cover. The click listener is attached once, on the full
 * refresh that the constructor's invalidateAll schedules.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.portable.DeviceTitleDialog;
import com.galsaza.view.component.ComponentButton;

public class ButtonLayoutBinding extends ButtonTextBinding implements app.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = null;
    private final LinearLayout linearLayout;
    private final View.OnClickListener clickListener;
    /**
     * setPortableData sets bit 1 and invalidateAll sets bit 2. The initial -1 is replaced by 2
     * when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    public ButtonLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the layout's 3 views into an array indexed 0 to 2. With no id map,
        // each view is found through its tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private ButtonLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ComponentButton) bindings[2], (TextView) bindings[1]);
        // Clears the tags that mapBindings used to locate these views.
        this.actionButton.setTag(null);
        this.linearLayout = (LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // One listener serves the button and forwards each click to onClick with source id 1.
        this.clickListener = new app.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the full-refresh bit alone, so the next pass
            // reattaches the listener and rereads the title.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // The dialog is read at click time, so a click before setPortableData, or after it was set
        // to null, does nothing.
        DeviceTitleDialog portableDataJavaLangObjectNull = mPortableData;
        if (portableDataJavaLangObjectNull != null) {
            portableDataJavaLangObjectNull.closeDialog();
        }
    }

    @Override
    public void setPortableData(DeviceTitleDialog portableData) {
        this.mPortableData = portableData;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are copied and cleared under the lock. A setter that runs while the views
            // are updated then sets fresh bits and requests another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String titleToString = null;
        DeviceTitleDialog portableData = this.mPortableData;

        // Mask 3 covers a new dialog (1) or a full refresh (2). With a null dialog, titleToString
        // stays null and the text view is given null.
        if ((dirtyFlags & 3L) != 0) {

            if (portableData != null) {
                // read portableData.getTitle()
                titleToString = portableData.getTitle();
            }
        }
        // Only a full refresh attaches the listener. setPortableData sets bit 1 alone, and 1 & 2
        // is 0, so the listener is not set again.
        if ((dirtyFlags & 2L) != 0) {
            this.actionButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, titleToString);
        }
    }

}
