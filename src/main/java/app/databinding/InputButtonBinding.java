/*
 * View binding for a layout with an included title bar, a text input and a save button under a
 * LinearLayout root. bind looks up the three children by id and wraps the included toolbar view in
 * its own DualImageLabelBinding. It throws NullPointerException naming the first id it could not
 * find. The inflate methods create the layout and pass it to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;
import com.galsaza.view.component.ComponentButton;

@SuppressWarnings("unchecked")
public final class InputButtonBinding implements ViewBinding {
    @NonNull
    public final ComponentButton saveButton;

    @NonNull
    public final DualImageLabelBinding titleBar;

    @NonNull
    public final EditText nameInput;

    @NonNull
    private final LinearLayout root;

    private InputButtonBinding(@NonNull LinearLayout root, @NonNull DualImageLabelBinding titleBar,
            @NonNull ComponentButton saveButton, @NonNull EditText nameInput) {
        this.root = root;
        this.titleBar = titleBar;
        this.saveButton = saveButton;
        this.nameInput = nameInput;
    }

    @NonNull
    public static InputButtonBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null the message reports
        // that id. For example, if the toolbar is found but the action button is not, the message
        // names the action button id.
        int id = ResourceIds.toolbar;
        final View includedBindingView = ViewBindings.findChildViewById(rootView, id);
        if (includedBindingView != null) {
            final DualImageLabelBinding titleBar = DualImageLabelBinding.bind(includedBindingView);
            id = ResourceIds.actionButton;
            final ComponentButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton != null) {
                id = ResourceIds.inputField;
                final EditText nameInput = ViewBindings.findChildViewById(rootView, id);
                if (nameInput != null) {
                    // The cast throws ClassCastException if the root view is not a LinearLayout.
                    return new InputButtonBinding((LinearLayout) rootView, titleBar, saveButton, nameInput);
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @NonNull
    public static InputButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InputButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching lets the inflater take layout params from it.
        // Attaching happens separately, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.inputButton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
