/*
 * Holds the single WebView of its layout and inflates that layout through ViewDataBinding, using
 * the default binding component unless one is passed in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

public abstract class WebViewBinding4 extends ViewDataBinding {
    public final WebView webView;

    /**
     * localFieldCount passes to the base class as the number of observable slots a subclass uses.
     */
    protected WebViewBinding4(Object bindingComponent, View root, int localFieldCount, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
    }

    /**
     * Uses the default DataBindingComponent, which is null unless one was installed.
     */
    public static WebViewBinding4 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WebViewBinding4 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast assumes the binding created for webViewLayout is of this type.
        return (WebViewBinding4) ViewDataBinding.inflateInternal(inflater, ResourceIds2.webViewLayout, root, attachToRoot, component);
    }
}
