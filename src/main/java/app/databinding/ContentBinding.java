/*
 * Abstract binding base for the cast-availability dialog, with no views of its own, only an item
 * variable that getItem reads back. All three inflate overloads funnel into the four-argument one,
 * which passes the layout to inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.quavorio.streaming.google.GoogleCastView;

/**
 * The base of the GoogleCastBinding2 binding (layout dialog_google_cast_available): its views and variables; GoogleCastBinding2 sets them.
 */
public abstract class ContentBinding extends ViewDataBinding {
    protected ContentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public static ContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The caller's parent and attachToRoot go straight to the inflater. With a parent and false,
     * the parent only supplies layout params.
     */
    public static ContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, app.R.layout.dialog_google_cast_available, root, attachToRoot, component);
    }

    /**
     * Equivalent to a null parent and false: a detached root built with the default component.
     */
    public static ContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    protected GoogleCastView item;

    public abstract void setItem(GoogleCastView Item);

    public GoogleCastView getItem() {
        return item;
    }
}
