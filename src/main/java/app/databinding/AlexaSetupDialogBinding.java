/*
 * Binds the Alexa setup dialog layout to an AmazonAlexaSetupDialog. The constructor finds the
 * views, wraps two click ids in ClickHandler listeners and forces a first bind. executeBindings
 * attaches those listeners on a full invalidate. onClick reads the current dialog when a click
 * arrives, so replacing the dialog needs no view rebind. Dirty bit 0x1 marks a new dialog and 0x2
 * a full invalidate; only 0x2 changes any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.streaming.amazon.AmazonAlexaSetupDialog;
import com.galsaza.view.component.ComponentButton;
import app.ids.ResourceIds;

public class AlexaSetupDialogBinding extends AmazonAlexaSetupBinding2 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by binding tag, each mapped to its slot, 3 to 6, in
     * the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.titleText, 3);
        sViewsWithIds.put(ResourceIds.alexaImage, 4);
        sViewsWithIds.put(ResourceIds.alexaMessageText, 5);
        sViewsWithIds.put(ResourceIds.alexaInfoText, 6);
    }

    // views
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;
    // Stateful
    private long dirtyFlags = -1L;

    public AlexaSetupDialogBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 7-slot array: slot 0 is the root layout, slots 1 and 2 the tagged
        // logo and button, and slots 3 to 6 the id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AlexaSetupDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ComponentButton) bindings[2]
                , (ImageView) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
        );
        // Clears the tag that marked the view for mapBindings, now that the view is held in a
        // field.
        this.logoView.setTag(null);
        this.continueButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.firstClickListener = new ClickHandler(this, 1);
        this.secondClickListener = new ClickHandler(this, 2);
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
            // Replaces every pending bit, including the all-ones start value, with the
            // full-invalidate bit, so executeBindings reattaches the listeners.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setDialog(AmazonAlexaSetupDialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            // Bit 0x1 only makes hasPendingBindings true; executeBindings reads nothing from the
            // dialog, so no view changes for it.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                AmazonAlexaSetupDialog vm = this.dialog;
                // A click before setDialog, or after the dialog is set to null, does nothing.
                if (vm != null) {
                    vm.onCloseClick();
                }
                break;
            }
            case 2: {
                AmazonAlexaSetupDialog vm = this.dialog;
                if (vm != null) {
                    vm.showLoginStyle();
                }
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a flag raised during the bind is kept for
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.logoView.setOnClickListener(this.firstClickListener);
            this.continueButton.setOnClickListener(this.secondClickListener);
        }
    }
}
