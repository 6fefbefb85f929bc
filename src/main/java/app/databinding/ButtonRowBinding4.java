/*
 * Connects a row with two buttons, an image and a label to a ButtonPresenter. The constructor maps
 * five view slots, creates three click listeners that differ only in the source id they report,
 * and marks the binding dirty. executeBindings then attaches those listeners to the first button,
 * the second button and the image. onClick routes each source id to the presenter held at the
 * moment of the click. setPresenter only swaps that field and flags the change.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import app.callback.ClickListener;

import app.twobutton.ButtonPresenter;

public class ButtonRowBinding4 extends WaPresenterButtonBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the label needs an id lookup; the other views are found by their binding tags. The
        // label goes to slot 4.
        sViewsWithIds.put(ResourceIds.buttonRowText, 4);
    }
    /**
     * Bit 0x1 flags a new presenter and bit 0x2 a full rebind. All bits start set, so the binding
     * is pending until the first pass.
     */
    private long dirtyFlags = -1L;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final android.view.View.OnClickListener playCallback;
    private final android.view.View.OnClickListener stopCallback;
    private final android.view.View.OnClickListener nextCallback;

    public ButtonRowBinding4(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 is the root, 1 the image, 2 the first button, 3 the second button and 4
        // the label.
        this(bindingComponent, root, 
                ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    // acts as constructor when bindings object is supplied
    private ButtonRowBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.galsaza.view.component.ComponentButton) bindings[2]
                , (com.galsaza.view.component.ComponentButton) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[4]
        );
        // views
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Source ids 2, 3 and 1 tie each listener to a case in onClick. Changing an id here means
        // changing the matching case as well.
        this.playCallback = new ClickListener(this, 2);
        this.stopCallback = new ClickListener(this, 3);
        this.nextCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so any pending presenter bit is replaced by the
                // full-rebind bit.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        ButtonPresenter presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // Ids 2 and 1 (the first button and the image) both end in onPrimaryAction. Id 3 (the
        // second button) ends in onSecondaryAction. Any other id is ignored.
        switch(sourceId) {
            case 2: {
                // presenter
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onPrimaryAction();
                }
                break;
            }
            case 3: {
                // presenter
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onSecondaryAction();
                }
                break;
            }
            case 1: {
                // presenter
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onPrimaryAction();
                }
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    public void setPresenter(ButtonPresenter Presenter) {
        presenter = Presenter;

        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies property observers. The listeners already attached need no rebind because they
        // read the field on each click.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and resets the flags under the lock, so flags set during this pass
            // survive to the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // A presenter change alone leaves the listeners as they are; only a full invalidation
        // attaches them.
        if ((dirtyFlags & 0x2L) != 0) {

            this.firstButton.setOnClickListener(playCallback);
            this.secondButton.setOnClickListener(stopCallback);
            this.imageView.setOnClickListener(nextCallback);
        }
    }
}
