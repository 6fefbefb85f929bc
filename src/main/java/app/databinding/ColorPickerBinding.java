/*
 * Binds a color-picker layout whose root is a LinearLayout. It inflates the layout and finds four
 * required children by id: the picker view, a preview image and two text views. If any is absent
 * it throws a NullPointerException that names the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

import com.quavorio.widget.ColorPickerView;

public final class ColorPickerBinding implements ViewBinding {
    public final ColorPickerView colorPicker;
    public final ImageView colorPreview;
    private final LinearLayout rootView;
    public final AppCompatTextView titleText;
    public final TextView valueText;

    private ColorPickerBinding(LinearLayout rootView, ColorPickerView colorPicker, ImageView colorPreview, AppCompatTextView titleText, TextView valueText) {
        this.rootView = rootView;
        this.colorPicker = colorPicker;
        this.colorPreview = colorPreview;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and without attaching.
     */
    public static ColorPickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ColorPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root afterward, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.colorPicker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ColorPickerBinding bind(View rootView) {
        // Each lookup first stores its id, so when a check fails the id names the absent view; for
        // example, a missing preview leaves id equal to ResourceIds.colorPreview.
        int id = ResourceIds.colorPickerView;
        ColorPickerView colorPicker = (ColorPickerView) ViewBindings.findChildViewById(rootView, id);
        if (colorPicker != null) {
            id = ResourceIds.colorPreview;
            ImageView colorPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (colorPreview != null) {
                id = ResourceIds.colorTitle;
                AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ResourceIds.colorValue;
                    TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (valueText != null) {
                        // The root is cast to LinearLayout, so binding a view of another type
                        // throws ClassCastException.
                        return new ColorPickerBinding((LinearLayout) rootView, colorPicker, colorPreview, titleText, valueText);
                    }
                }
            }
        }
        // Reached only after a lookup returned null, so the name belongs to the view that was
        // missing.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
