/*
 * Connects a dialog layout's close and next buttons to an Alexa setup dialog object, so that
 * clicks reach the dialog's close and login handlers. The constructor maps the layout into a
 * five-slot view array, passes the views to the base binding, builds two click listeners and calls
 * invalidateAll, which schedules executeBindings. All pending work is recorded in mDirtyFlags. Bit
 * 0x2 means a full rebind and bit 0x1 means the dialog variable changed. The listeners read the
 * dialog field only when a click happens, so a dialog set after the first bind still gets the
 * clicks.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class AmazonAlexaSetupDialogBinding extends AmazonAlexaSetupBinding implements app.callback.ClickHandler.ClickListener {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have ids but no bound expressions get fixed slots: 3 for the title and 4 for
        // the header image. Slots 0 to 2 hold the root and the two buttons, as the constructor's
        // casts show.
        sViewsWithIds.put(app.ids.ResourceIds.titleText, 3);
        sViewsWithIds.put(app.ids.ResourceIds.headerImage, 4);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;
    // OnClickListener
    private final android.view.View.OnClickListener firstClickListener;
    private final android.view.View.OnClickListener secondClickListener;

    public AmazonAlexaSetupDialogBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The slot count 5 covers indices 0 to 4, and it must be greater than every index used in
        // sViewsWithIds and in the constructor's casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AmazonAlexaSetupDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.galsaza.view.component.ComponentButton) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing the tags drops the markers that mapBindings used to find these views, so they
        // act as plain views from here on.
        this.closeButton.setTag(null);
        this.nextButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new app.callback.ClickHandler(this, 1);
        secondClickListener = new app.callback.ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces every pending bit with the full-rebind bit rather than ORing it
                // in.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public void setDialog(@Nullable com.quavorio.streaming.amazon.AmazonAlexaSetupDialog Dialog) {
        this.dialog = Dialog;
        synchronized(this) {
            // Only the dialog bit is set, and executeBindings attaches listeners only under 0x2.
            // The new dialog still takes effect because onClick reads the field at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Case 1 closes and case 2 logs in. If the dialog is null the click does nothing, and
        // other ids are ignored.
        switch(sourceId) {
            case 1: {
                com.quavorio.streaming.amazon.AmazonAlexaSetupDialog dialog = this.dialog;
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {




                    dialog.onCloseClick();
                }
                break;
            }
            case 2: {
                com.quavorio.streaming.amazon.AmazonAlexaSetupDialog dialog = this.dialog;
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {




                    dialog.onLoginClick();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a setter that runs at the same
            // time leaves its bit for the next pass and it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction the flags are 0x2, so the listeners are attached once. A
        // later setDialog leaves only 0x1, and this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            this.closeButton.setOnClickListener(firstClickListener);
            this.nextButton.setOnClickListener(secondClickListener);
        }
    }
}
