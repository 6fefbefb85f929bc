/*
 * View binding for a Wi-Fi input layout that looks up six child views by id and keeps them, with
 * the root, in final fields. inflate inflates the layout without attaching it, adds it to the
 * parent only when asked, then hands the root to bind. bind returns a binding only when every view
 * is found. Otherwise it throws, naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

import com.galsaza.view.component.ComponentButton;

public final class WifiInputBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ComponentButton actionButton;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final EditText inputField;

    /**
     * Holds the view found under the wifiInputTitle id.
     */
    @NonNull
    public final TextView tvErroTip;

    private WifiInputBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ComponentButton actionButton,
            @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon,
            @NonNull ImageView closeIcon,
            @NonNull EditText inputField,
            @NonNull TextView tvErroTip) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.closeIcon = closeIcon;
        this.inputField = inputField;
        this.tvErroTip = tvErroTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WifiInputBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout parameters are not applied from a parent and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WifiInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and adds the view manually, while the parent still
        // supplies layout parameters. A null parent is valid only when attachToParent is false;
        // otherwise addView throws NullPointerException.
        View root = inflater.inflate(LayoutIds.wifiInput, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WifiInputBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so after a break it identifies the missing view.
        int id;
        // Each null lookup breaks out of this labeled block, skipping the return and reaching the
        // throw. Example: if the left icon is missing, id is wifiInputLeftIcon at the break, and
        // its resource name goes into the message.
        missingId:
        {
            id = ResourceIds.wifiInputButton;
            // findChildViewById searches the root's descendants. The order of these lookups
            // decides which missing view is reported first.
            ComponentButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.wifiInputLeftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = ResourceIds.wifiInputRightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = ResourceIds.wifiInputCloseIcon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = ResourceIds.wifiInputField;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = ResourceIds.wifiInputTitle;
            TextView tvErroTip = ViewBindings.findChildViewById(rootView, id);
            if (tvErroTip == null) {
                break missingId;
            }

            // Requires the root to be a ConstraintLayout, or the cast throws ClassCastException.
            return new WifiInputBinding((ConstraintLayout) rootView, actionButton, leftIcon,
                    rightIcon, closeIcon, inputField, tvErroTip);
        }
        // getResourceName gives the full package:type/entry name for the id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
