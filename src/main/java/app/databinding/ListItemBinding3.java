/*
 * Gives typed access to the six child views of a list-item row whose root is a LinearLayout, using
 * plain view binding with no variables. Both inflate overloads inflate the row and pass it to
 * bind, which looks up each required child by id and fails on the first one missing. A binding
 * instance only holds references and never updates the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemBinding3 implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView actionText;

    public final TextView detailText;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final TextView subtitleText;

    public final TextView titleText;

    private ListItemBinding3(LinearLayout rootView, ImageView firstImage,
            ImageView secondImage, TextView titleText,
            TextView subtitleText, TextView detailText,
            TextView actionText) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.actionText = actionText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ListItemBinding3 inflate(LayoutInflater inflater) {
        // Without a parent, the inflated row gets no layout params from a parent and is never
        // attached.
        return inflate(inflater, null, false);
    }

    public static ListItemBinding3 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view afterwards uses parent only as a
        // source of layout params. When attachToParent is true, parent must be non-null, or
        // addView throws NullPointerException.
        View root = inflater.inflate(app.R.layout.list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListItemBinding3 bind(View rootView) {
        // id holds the first required view that could not be found
        int id;
        missingId: {
            // id is set before each lookup so that, on a break, it names the view that was not
            // found. The first missing view in this order is the one reported.
            id = app.R.id.item_first_image;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = app.R.id.item_second_image;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = app.R.id.item_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = app.R.id.item_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = app.R.id.item_detail_text;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = app.R.id.item_action_text;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the row's root is not a LinearLayout.
            return new ListItemBinding3((LinearLayout) rootView, firstImage, secondImage, titleText,
                    subtitleText, detailText, actionText);
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
