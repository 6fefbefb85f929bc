package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;

/**
 * View binding for a FrameLayout root that must contain an icon, a llContent and a title child.
 */
public final class PageItemBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageView icon;
    public final LinearLayout llContent;
    public final AppCompatTextView title;

    private PageItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon, @NonNull LinearLayout llContent,
                            @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.llContent = llContent;
        this.title = title;
    }

    /**
     * Children are looked up in the order icon, llContent, title, and the first one missing ends
     * the search. A root that is not a FrameLayout fails with ClassCastException at the cast.
     */
    public static PageItemBinding bind(@NonNull View rootView) {
        int id = ResourceIds.pageItemIcon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = ResourceIds.pageItemContainer;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent != null) {
                id = ResourceIds.pageItemTitle;
                AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    return new PageItemBinding((FrameLayout) rootView, icon, llContent, title);
                }
            }
        }
        // id still holds the lookup that failed, so the message names the first absent view.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
