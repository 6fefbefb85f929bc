/*
 * View binding for a card row: bind looks up an icon, a content container, a title and a subtitle
 * under a LinearLayout root and keeps them as final fields. Nothing is observed or rebound; the
 * object only gives typed access to the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class CardItemBinding implements ViewBinding {

    @NonNull
    public final ImageView cardIcon;

    @NonNull
    public final LinearLayout cardContent;

    @NonNull
    public final TextView cardTitle;

    @NonNull
    public final TextView cardSubtitle;
    private final LinearLayout rootView;

    private CardItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView cardIcon, @NonNull LinearLayout cardContent, @NonNull TextView cardTitle, @NonNull TextView cardSubtitle) {
        this.rootView = rootView;
        this.cardIcon = cardIcon;
        this.cardContent = cardContent;
        this.cardTitle = cardTitle;
        this.cardSubtitle = cardSubtitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        int id = R.id.cardIcon;
        ImageView cardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (cardIcon != null) {
            id = R.id.cardContent;
            LinearLayout cardContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardContent != null) {
                id = R.id.cardTitle;
                TextView cardTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (cardTitle != null) {
                    id = R.id.cardSubtitle;
                    TextView cardSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (cardSubtitle != null) {
                        return new CardItemBinding((LinearLayout) rootView, cardIcon, cardContent, cardTitle, cardSubtitle);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
