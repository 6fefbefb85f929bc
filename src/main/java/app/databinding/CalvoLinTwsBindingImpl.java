/*
 * Binds a voice-assistant guide layout to a VAGuideDialog. The constructor maps the root's views
 * into an eight-slot array, hands six of them to the superclass, keeps the root and title here,
 * then marks everything dirty. executeBindings later attaches three click listeners, each a
 * ClickHandler built with an id, and onClick routes those ids to the dialog held in assistant.
 * mDirtyFlags is shared state, guarded by synchronizing on this: bit 0x1 records a new assistant,
 * bit 0x2 a full invalidation, and only 0x2 makes executeBindings do work.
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
import com.quavorio.va.VAGuideDialog;
import com.galsaza.view.component.ComponentButton;

public class CalvoLinTwsBindingImpl extends VoiceAssistBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Sends the id-only views to slots 4 to 7 of the bindings array; slots 0 to 3 hold the
        // root, the title and the two buttons read in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.vaGuideImage, 4);
        sViewsWithIds.put(ResourceIds.vaGuideContent, 5);
        sViewsWithIds.put(ResourceIds.vaGuideIcon, 6);
        sViewsWithIds.put(ResourceIds.vaGuidePanel, 7);
    }

    private final LinearLayout rootView;
    // listeners
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public CalvoLinTwsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CalvoLinTwsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ComponentButton) bindings[3], (ComponentButton) bindings[2], (ImageView) bindings[6]
                , (ImageView) bindings[4], (LinearLayout) bindings[7], (LinearLayout) bindings[5]
        );
        this.closeButton.setTag(null);
        this.continueButton.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickHandler(this, 3);
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        // Sets flag 0x2 and requests a rebind, so the first executeBindings pass attaches the
        // click listeners.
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
            // Assigns instead of OR-ing, so a pending 0x1 bit is replaced; executeBindings only
            // tests 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private final TextView titleView;

    @Override
    public void setAssistant(VAGuideDialog assistant) {
        this.assistant = assistant;
        synchronized (this) {
            // Marks the assistant bit, which keeps hasPendingBindings true until the next
            // executeBindings clears it, even though that pass acts only on 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackId, View view) {
        // Ids match those given to the ClickHandlers: 1 is the title, 2 the continue button, 3 the
        // close button. Each case reads assistant once into a local and skips the call when it is
        // null, so clicks before setAssistant do nothing.
        switch (callbackId) {
            case 1: {
                {
                    VAGuideDialog assistantJavaLangObjectNull = assistant;
                    boolean assistantJavaLangObjectNullAssistantJavaLangObjectNull = (assistantJavaLangObjectNull) != (null);
                    if (assistantJavaLangObjectNullAssistantJavaLangObjectNull) {
                        assistantJavaLangObjectNull.openWebsite();
                    }
                }
                break;
            }
            case 2: {
                {
                    VAGuideDialog assistantGoToSecondPageAssistantJavaLangObjectNull = assistant;
                    boolean assistantGoToSecondPageAssistantJavaLangObjectNullAssistantJavaLangObjectNull = (assistantGoToSecondPageAssistantJavaLangObjectNull) != (null);
                    if (assistantGoToSecondPageAssistantJavaLangObjectNullAssistantJavaLangObjectNull) {
                        assistantGoToSecondPageAssistantJavaLangObjectNull.goToSecondPage();
                    }
                }
                break;
            }
            case 3: {
                {
                    VAGuideDialog assistantOnCloseClickAssistantJavaLangObjectNull = assistant;
                    boolean assistantOnCloseClickAssistantJavaLangObjectNullAssistantJavaLangObjectNull = (assistantOnCloseClickAssistantJavaLangObjectNull) != (null);
                    if (assistantOnCloseClickAssistantJavaLangObjectNullAssistantJavaLangObjectNull) {
                        assistantOnCloseClickAssistantJavaLangObjectNull.onCloseClick();
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a flag set by another thread after this point
            // survives for the next pass. Example: flags 0x3 attach the listeners; flags 0x1 alone
            // leave the views untouched.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.closeButton.setOnClickListener(mCallback3);
            this.continueButton.setOnClickListener(mCallback2);
            this.titleView.setOnClickListener(mCallback1);
        }
    }
}
