package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.ClickHandler;

/**
 * Binds the web view controls layout to a ConfirmDialog. The closeButton button and the second text view
 * forward clicks to it, and no other dialog values are bound.
 */
public class WebViewControlsBindingImpl extends WebViewBinding  implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with these IDs are found by ID, not by tag. Each value is the view's slot in the
        // bindings array (3 to 7).
        sViewsWithIds.put(app.ids.ResourceIds.webViewHeaderLayout, 3);
        sViewsWithIds.put(app.ids.ResourceIds.webViewFooterLayout, 4);
        sViewsWithIds.put(app.ids.ResourceIds.webViewTitleText, 5);
        sViewsWithIds.put(app.ids.ResourceIds.webViewMessageText, 6);
        sViewsWithIds.put(app.ids.ResourceIds.webViewContainerLayout, 7);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;

    public WebViewControlsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 8 covers slots 0 to 7. Slots 0 to 2 are the tagged root, closeButton button and text
        // view; slots 3 to 7 are the ID-mapped views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WebViewControlsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.Button) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            );
        // Clears the tag that was used to find this view while mapping.
        this.closeButton.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links this binding to root so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandler(this, 2);
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only listener setup (0x2) is marked. In the
                // constructor this also replaces the all-ones start value.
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
    public void setWebView(@Nullable com.quavorio.webview.ConfirmDialog WebView) {
        this.activity = WebView;
        synchronized(this) {
            // executeBindings tests only 0x2. A new dialog is still used because the click
            // callbacks read activity when the click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter running during binding marks
            // fresh work and it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached on the pass after invalidateAll; later passes leave them as they
        // are.
        if ((dirtyFlags & 0x2L) != 0) {
            this.closeButton.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Close button click calls onPositiveClicked. If no dialog is set, the click does
            // nothing.
            case 1: {
                // localize variables for thread safety
                // webView
                com.quavorio.webview.ConfirmDialog WebView = activity;
                // WebView != null
                boolean WebViewJavaLangObjectNull = false;

                WebViewJavaLangObjectNull = (WebView) != (null);
                if (WebViewJavaLangObjectNull) {

                    WebView.onPositiveClicked();
                }
                break;
            }
            // Second text view click calls onNegativeClicked. If no dialog is set, the click is
            // ignored.
            case 2: {
                // localize variables for thread safety
                // webView
                com.quavorio.webview.ConfirmDialog WebView = activity;
                // WebView != null
                boolean WebViewJavaLangObjectNull = false;

                WebViewJavaLangObjectNull = (WebView) != (null);
                if (WebViewJavaLangObjectNull) {

                    WebView.onNegativeClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): webView
        flag 1 (0x2L): null
    flag mapping end*/
}
