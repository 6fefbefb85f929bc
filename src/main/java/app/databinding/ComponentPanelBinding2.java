/*
 * Binds a panel layout rooted at a LinearLayout by resolving fifteen required children by id into
 * public final fields, failing on the first one absent. inflate creates the view tree and hands it
 * to bind, which does all the lookups and then makes the single constructor call. No state is kept
 * beyond the resolved views. Several field names differ from the ids they are read from, so the
 * lookup in bind, not the name, tells which view a field holds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

import com.google.android.material.textfield.TextInputEditText;

public final class ComponentPanelBinding2 implements ViewBinding {
    /**
     * Read from ResourceIds.panelCheckBox.
     */
    public final CheckBox ignoreBatterySwitch;
    /**
     * Read from ResourceIds.panelButton.
     */
    public final Button resetButton;
    /**
     * Read from ResourceIds.panelSecondCheckBox.
     */
    public final CheckBox ignoreConnectionSwitch;
    /**
     * Read from ResourceIds.panelImage.
     */
    public final AppCompatImageView imageView;
    /**
     * Read from ResourceIds.panelTitle.
     */
    public final AppCompatTextView batteryText;
    /**
     * Read from ResourceIds.panelSubtitle.
     */
    public final AppCompatTextView subVersionText;
    /**
     * Read from ResourceIds.panelList.
     */
    public final RecyclerView logRecycler;
    /**
     * Read from ResourceIds.panelImageButton.
     */
    public final ImageButton closeButton;
    /**
     * Read from ResourceIds.panelLayout, the first view bind looks up.
     */
    public final RelativeLayout layout;
    /**
     * Read from ResourceIds.panelLabel and typed as AppCompatTextView, not as a Button.
     */
    public final AppCompatTextView sendButton;
    /**
     * Read from ResourceIds.panelInput.
     */
    public final TextInputEditText hexInput;
    /**
     * Read from ResourceIds.panelFooterLayout.
     */
    public final RelativeLayout footerLayout;
    /**
     * Read from ResourceIds.panelFooterText.
     */
    public final AppCompatTextView footerText;
    /**
     * Read from ResourceIds.panelStatus.
     */
    public final TextView micStatusText;
    /**
     * Read from ResourceIds.panelError, the last view bind looks up.
     */
    public final TextView errorText;
    /**
     * The view passed to bind itself, not a looked-up child; returned by getRoot.
     */
    private final LinearLayout rootView;

    /**
     * Parameters follow the lookup order in bind, not the field order above. Several neighbours
     * share a type, such as the two CheckBoxes, the two RelativeLayouts and the four
     * AppCompatTextViews, so a swapped argument still compiles and assigns the wrong view.
     */
    private ComponentPanelBinding2(LinearLayout rootView,
                                   RelativeLayout layout,
                                   CheckBox ignoreBatterySwitch,
                                   AppCompatTextView sendButton,
                                   ImageButton closeButton,
                                   Button resetButton,
                                   CheckBox ignoreConnectionSwitch,
                                   AppCompatImageView imageView,
                                   AppCompatTextView batteryText,
                                   AppCompatTextView subVersionText,
                                   RecyclerView logRecycler,
                                   TextInputEditText hexInput,
                                   RelativeLayout footerLayout,
                                   AppCompatTextView footerText,
                                   TextView micStatusText,
                                   TextView errorText) {
        this.rootView = rootView;
        this.layout = layout;
        this.ignoreBatterySwitch = ignoreBatterySwitch;
        this.sendButton = sendButton;
        this.closeButton = closeButton;
        this.resetButton = resetButton;
        this.ignoreConnectionSwitch = ignoreConnectionSwitch;
        this.imageView = imageView;
        this.batteryText = batteryText;
        this.subVersionText = subVersionText;
        this.logRecycler = logRecycler;
        this.hexInput = hexInput;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.micStatusText = micStatusText;
        this.errorText = errorText;
    }

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates unattached with no parent.
     */
    public static ComponentPanelBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentPanelBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent requires a non-null parent, since the root is added by hand after a
        // detached inflate.
        View root = inflater.inflate(LayoutIds.componentPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing child throws from bind here, after the view tree has already been inflated
        // and, if requested, added to the parent.
        return bind(root);
    }

    /**
     * Looks up each child in a fixed order and stops at the first one missing. Each step
     * overwrites the id before its lookup, so after a failure the id names exactly that view. For
     * example, if the sendButton is absent, the id holds the sendButton id when the exception is built. The
     * casts assume each id refers to a view of the declared type.
     */
    public static ComponentPanelBinding2 bind(View rootView) {
        // Lookups are nested, so a layout missing several children reports only the earliest in
        // this order; later ones surface one at a time as each earlier one is supplied.
        int id = ResourceIds.panelLayout;
        RelativeLayout layout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (layout != null) {
            id = ResourceIds.panelCheckBox;
            CheckBox ignoreBatterySwitch = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (ignoreBatterySwitch != null) {
                id = ResourceIds.panelLabel;
                AppCompatTextView sendButton = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (sendButton != null) {
                    id = ResourceIds.panelImageButton;
                    ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                    if (closeButton != null) {
                        id = ResourceIds.panelButton;
                        Button resetButton = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (resetButton != null) {
                            id = ResourceIds.panelSecondCheckBox;
                            CheckBox ignoreConnectionSwitch = (CheckBox) ViewBindings.findChildViewById(rootView, id);
                            if (ignoreConnectionSwitch != null) {
                                id = ResourceIds.panelImage;
                                AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                if (imageView != null) {
                                    id = ResourceIds.panelTitle;
                                    AppCompatTextView batteryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (batteryText != null) {
                                        id = ResourceIds.panelSubtitle;
                                        AppCompatTextView subVersionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (subVersionText != null) {
                                            id = ResourceIds.panelList;
                                            RecyclerView logRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                            if (logRecycler != null) {
                                                id = ResourceIds.panelInput;
                                                TextInputEditText hexInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                                if (hexInput != null) {
                                                    id = ResourceIds.panelFooterLayout;
                                                    RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (footerLayout != null) {
                                                        id = ResourceIds.panelFooterText;
                                                        AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (footerText != null) {
                                                            id = ResourceIds.panelStatus;
                                                            TextView micStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (micStatusText != null) {
                                                                id = ResourceIds.panelError;
                                                                TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (errorText != null) {
                                                                    // The root must itself be a LinearLayout; another
                                                                    // type throws ClassCastException even when all
                                                                    // fifteen children are found.
                                                                    return new ComponentPanelBinding2((LinearLayout) rootView,
                                                                            layout,
                                                                            ignoreBatterySwitch,
                                                                            sendButton,
                                                                            closeButton,
                                                                            resetButton,
                                                                            ignoreConnectionSwitch,
                                                                            imageView,
                                                                            batteryText,
                                                                            subVersionText,
                                                                            logRecycler,
                                                                            hexInput,
                                                                            footerLayout,
                                                                            footerText,
                                                                            micStatusText,
                                                                            errorText);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when some lookup returned null, so id holds that view's id; getResourceName
        // turns it into the name used in the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
