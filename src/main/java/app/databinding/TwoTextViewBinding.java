/*
 * Wraps a ConstraintLayout containing two AppCompatTextViews, giving typed access to both once
 * bind has found them by ID.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;

public final class TwoTextViewBinding implements androidx.viewbinding.ViewBinding {

    private final ConstraintLayout rootView;
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;

    private TwoTextViewBinding(ConstraintLayout rootView, 
                              AppCompatTextView firstText, 
                              AppCompatTextView secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

        /**
         * Looks up first_text, then second_text. id is updated before each lookup, so the
         * exception names the first missing view, and second_text is never checked if first_text
         * fails. A root that is not a ConstraintLayout fails the final cast.
         */
        public static TwoTextViewBinding bind(View rootView) {

        int id;
        missingId: {
            id = R.id.first_text;
            AppCompatTextView firstText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.second_text;
            AppCompatTextView secondText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            return new TwoTextViewBinding((ConstraintLayout) rootView, firstText, secondText);
        }
        // getResourceName turns the numeric ID into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
