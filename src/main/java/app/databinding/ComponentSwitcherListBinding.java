/*
 * View binding for a linear layout holding a nested title bar, a double switcher button, an image,
 * two recycler lists and a text view. inflate creates the view tree and hands it to bind. bind
 * looks up every required child by resource id and either returns a binding holding all of them or
 * throws, naming the first id not found. The binding only holds references and attaches no
 * listeners or data.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ids.LayoutIds;
import app.ids.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavorio.widget.ComponentButtonDoubleSwitcher;

public final class ComponentSwitcherListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBarBinding headerBinding;

    @NonNull
    public final ComponentButtonDoubleSwitcher switcher;

    @NonNull
    public final ImageView ivDevImg;

    @NonNull
    public final RecyclerView recyclerFirst;

    @NonNull
    public final RecyclerView recyclerSecond;

    @NonNull
    public final TextView textView;

    private ComponentSwitcherListBinding(@NonNull LinearLayout rootView
            , @NonNull TitleBarBinding headerBinding
            , @NonNull ComponentButtonDoubleSwitcher switcher, @NonNull ImageView ivDevImg
            , @NonNull RecyclerView recyclerFirst, @NonNull RecyclerView recyclerSecond
            , @NonNull TextView textView) {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.switcher = switcher;
        this.ivDevImg = ivDevImg;
        this.recyclerFirst = recyclerFirst;
        this.recyclerSecond = recyclerSecond;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ComponentSwitcherListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ComponentSwitcherListBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the parent only supplies layout params. When
        // attachToParent is true the view is added explicitly, which requires a non-null parent.
        View root = inflater.inflate(LayoutIds.componentSwitcherList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComponentSwitcherListBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break out of this block leaves id
        // naming the view that was missing. Finding all six falls through to the return and never
        // reaches the code after the block.
        missingId:
        {
            id = ResourceIds.switcherTitleBar;
            TitleBarBinding headerBinding;
            {
                // findChildViewById searches the root's descendants for this id.
                View x = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (x == null) {
                    break missingId;
                }
                // The nested bind may throw on its own if the title bar lacks a child it requires.
                headerBinding = TitleBarBinding.bind(x);
            }

            id = ResourceIds.switcherButtons;
            ComponentButtonDoubleSwitcher switcher = (ComponentButtonDoubleSwitcher) ViewBindings
                    .findChildViewById(rootView, id);
            if (switcher == null) {
                break missingId;
            }

            id = ResourceIds.switcherImage;
            ImageView ivDevImg = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivDevImg == null) {
                break missingId;
            }

            id = ResourceIds.switcherListFirst;
            RecyclerView recyclerFirst = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recyclerFirst == null) {
                break missingId;
            }

            id = ResourceIds.switcherListSecond;
            RecyclerView recyclerSecond = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recyclerSecond == null) {
                break missingId;
            }

            id = ResourceIds.switcherText;
            TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout's top view is not a
            // LinearLayout.
            return new ComponentSwitcherListBinding((LinearLayout) rootView, headerBinding
                    , switcher, ivDevImg, recyclerFirst, recyclerSecond, textView);
        }
        // getResourceName turns the numeric id into its resource name for the message. For
        // example, a missing switcherImage fails with that name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
