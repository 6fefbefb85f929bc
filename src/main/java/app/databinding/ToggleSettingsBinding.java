package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for R.layout.toggle_settings. It holds four rows, two toggles, three labels with
 * values only for the first two, and an included header bound as DualImageLabelBinding.
 */
public final class ToggleSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout row1;

    @NonNull
    public final LinearLayout row2;

    @NonNull
    public final LinearLayout row3;

    @NonNull
    public final LinearLayout row4;

    @NonNull
    public final ToggleButton toggle1;

    @NonNull
    public final ToggleButton toggle2;

    @NonNull
    public final TextView value1;

    @NonNull
    public final AppCompatTextView label3;

    @NonNull
    public final TextView value2;

    @NonNull
    public final AppCompatTextView label1;

    @NonNull
    public final AppCompatTextView label2;

    @NonNull
    public final DualImageLabelBinding headerItem;

    /**
     * Parameter order differs from the field declaration order. bind must pass arguments in this
     * constructor's order.
     */
    private ToggleSettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout row1,
            @NonNull DualImageLabelBinding headerItem, @NonNull LinearLayout row2,
            @NonNull LinearLayout row3, @NonNull LinearLayout row4, @NonNull ToggleButton toggle1,
            @NonNull ToggleButton toggle2, @NonNull AppCompatTextView label1,
            @NonNull TextView value1, @NonNull AppCompatTextView label2, @NonNull TextView value2,
            @NonNull AppCompatTextView label3) {
        this.rootView = rootView;
        this.row1 = row1;
        this.headerItem = headerItem;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.toggle1 = toggle1;
        this.toggle2 = toggle2;
        this.label1 = label1;
        this.value1 = value1;
        this.label2 = label2;
        this.value2 = value2;
        this.label3 = label3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToggleSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null or addView throws. bind always receives
     * the inflated root itself.
     */
    @NonNull
    public static ToggleSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.toggle_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToggleSettingsBinding bind(@NonNull View rootView) {
        // The lookup order decides which ID is reported when several are missing, because id holds
        // the last one tried.
        int id;
        missingId: {
            // header_item is found as a plain View and then bound on its own. Any exception from
            // DualImageLabelBinding.bind propagates before the remaining IDs are checked.
            id = R.id.header_item;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            DualImageLabelBinding headerBinding = DualImageLabelBinding.bind(headerView);

            id = R.id.row1;
            LinearLayout row1 = ViewBindings.findChildViewById(rootView, id);
            if (row1 == null) {
                break missingId;
            }

            id = R.id.row2;
            LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
            if (row2 == null) {
                break missingId;
            }

            id = R.id.row3;
            LinearLayout row3 = ViewBindings.findChildViewById(rootView, id);
            if (row3 == null) {
                break missingId;
            }

            id = R.id.row4;
            LinearLayout row4 = ViewBindings.findChildViewById(rootView, id);
            if (row4 == null) {
                break missingId;
            }

            id = R.id.toggle1;
            ToggleButton toggle1 = ViewBindings.findChildViewById(rootView, id);
            if (toggle1 == null) {
                break missingId;
            }

            id = R.id.toggle2;
            ToggleButton toggle2 = ViewBindings.findChildViewById(rootView, id);
            if (toggle2 == null) {
                break missingId;
            }

            id = R.id.label1;
            AppCompatTextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = R.id.value1;
            TextView value1 = ViewBindings.findChildViewById(rootView, id);
            if (value1 == null) {
                break missingId;
            }

            id = R.id.label2;
            AppCompatTextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = R.id.value2;
            TextView value2 = ViewBindings.findChildViewById(rootView, id);
            if (value2 == null) {
                break missingId;
            }

            id = R.id.label3;
            AppCompatTextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, or the cast throws. Arguments follow the
            // constructor order, not the field order.
            return new ToggleSettingsBinding((LinearLayout) rootView, row1, headerBinding, row2, row3,
                    row4, toggle1, toggle2, label1, value1, label2, value2, label3);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
