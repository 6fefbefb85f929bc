package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ids.LayoutIds;
import app.ids.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quavorio.widget.ComponentSmallButton;

/**
 * Holds the five required views of the input dialog llMusicGenreContainer. bind throws if any of them is missing.
 */
public final class DialogInputBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ComponentSmallButton button;
    public final EditText et;
    public final ImageView imageView;
    public final LinearLayout llMusicGenreContainer;
    public final TextView textView;

    private DialogInputBinding(LinearLayout rootView, ComponentSmallButton button, EditText et, ImageView imageView, LinearLayout llMusicGenreContainer, TextView textView) {
        this.rootView = rootView;
        this.button = button;
        this.et = et;
        this.imageView = imageView;
        this.llMusicGenreContainer = llMusicGenreContainer;
        this.textView = textView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached even when attachToParent is true. The manual addView keeps bind
        // working on the dialog root rather than the parent.
        View root = inflater.inflate(LayoutIds.dialogInput, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogInputBinding bind(View rootView) {
        int id;
        // Lookups run in the order button, edit, image, llMusicGenreContainer, text. Only the first missing one
        // is reported; for example, if both image and text are absent, the message names the image
        // id.
        missingId:
        {
            id = ResourceIds.dialogInputButton;
            ComponentSmallButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ResourceIds.dialogInputEdit;
            EditText et = ViewBindings.findChildViewById(rootView, id);
            if (et == null) {
                break missingId;
            }

            id = ResourceIds.dialogInputImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.dialogInputLayout;
            LinearLayout llMusicGenreContainer = ViewBindings.findChildViewById(rootView, id);
            if (llMusicGenreContainer == null) {
                break missingId;
            }

            id = ResourceIds.dialogInputText;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast requires the llMusicGenreContainer root to be a LinearLayout. A different root type fails
            // here after all five lookups succeeded.
            return new DialogInputBinding((LinearLayout) rootView, button, et, imageView, llMusicGenreContainer, textView);
        }
        // getResourceName turns the numeric id into its readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
