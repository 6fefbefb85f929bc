/*
 * An abstract data-binding base for a switch row. It holds one Switch, two icons, several layout
 * containers and nine text views, each passed in by a subclass constructor and kept in a public
 * final field. It declares no variables, setters or getters, so every value shown has to be
 * written to these views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * The base of the SettingsSwitchBinding binding (layout item_horizon_alarms_details_adapter): its views and variables; SettingsSwitchBinding sets them.
 */
public abstract class SettingsSwitchBindingBase extends ViewDataBinding {
    /**
     * The only interactive control among the fields; state changes come from this Switch.
     */
    public final Switch settingSwitch;
    public final ConstraintLayout switchRowLayout;
    public final ImageView switchInfoIcon;
    public final ImageView switchIcon;
    public final ConstraintLayout switchContentLayout;
    /**
     * rootFrame is listed among the views, so the layout's outer FrameLayout is reachable directly
     * from the binding.
     */
    public final FrameLayout rootFrame;
    public final TextView switchLabel;
    public final TextView switchDescription;
    /**
     * Text views run from switchLabel to switchValueText; their roles follow from the layout,
     * since this class only stores them.
     */
    public final TextView switchSummaryText;
    public final TextView switchFooterText;
    public final TextView switchStatusText;
    public final TextView switchTipText;
    public final TextView switchHintText;
    public final TextView switchNoteText;
    public final TextView switchValueText;

    /**
     * Eighteen arguments: the binding component, the root, the local field count and fifteen
     * views, all assigned in the same order as the fields are declared.
     */
    protected SettingsSwitchBindingBase(Object bindingComponent, View root, int localFieldCount, Switch settingSwitch, ConstraintLayout switchRowLayout, ImageView switchInfoIcon, ImageView switchIcon, ConstraintLayout switchContentLayout, FrameLayout rootFrame, TextView switchLabel, TextView switchDescription, TextView switchSummaryText, TextView switchFooterText, TextView switchStatusText, TextView switchTipText, TextView switchHintText, TextView switchNoteText, TextView switchValueText) {
        // The base class records the binding component, the root and the observable field count
        // before any view is stored.
        super(bindingComponent, root, localFieldCount);
        this.settingSwitch = settingSwitch;
        this.switchRowLayout = switchRowLayout;
        this.switchInfoIcon = switchInfoIcon;
        this.switchIcon = switchIcon;
        this.switchContentLayout = switchContentLayout;
        this.rootFrame = rootFrame;
        this.switchLabel = switchLabel;
        this.switchDescription = switchDescription;
        this.switchSummaryText = switchSummaryText;
        this.switchFooterText = switchFooterText;
        this.switchStatusText = switchStatusText;
        this.switchTipText = switchTipText;
        this.switchHintText = switchHintText;
        this.switchNoteText = switchNoteText;
        this.switchValueText = switchValueText;
    }
}
