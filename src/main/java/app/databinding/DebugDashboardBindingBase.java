/*
 * Abstract binding base for a debug dashboard. The constructor takes sixteen views in a fixed
 * argument order and stores each one in a final field of the same name. The two variables, dialog
 * and viewModel, are filled only through subclass setters, and the getters read them back
 * unchanged.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * The base of the DebugDashboardBinding binding: its views and variables; DebugDashboardBinding sets them.
 */
public abstract class DebugDashboardBindingBase extends ViewDataBinding {
    public final android.widget.LinearLayout view13;
    public final android.widget.RadioButton view16;
    public final android.widget.RadioButton view15;
    public final android.widget.RadioGroup priorityGroup;
    public final android.widget.RadioButton view14;
    public final android.widget.ToggleButton toggleButton;
    public final android.widget.TextView firmwareButton;
    public final android.widget.TextView view17;
    public final android.widget.TextView demoButton;
    public final android.widget.TextView soundscapeButton;
    public final android.widget.TextView refreshInfoButton;
    public final android.widget.TextView resetPlayerButton;
    public final android.widget.TextView statusButton;
    public final android.widget.TextView applyButton;
    public final android.widget.TextView smartButton;
    public final android.widget.TextView sendConfigButton;

    /**
     * Parameter order must match the order in which the subclass passes its views. Swapping two
     * views of the same type, such as the TextViews, still compiles but wires the wrong view to
     * the field.
     */
    protected DebugDashboardBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.LinearLayout view13, android.widget.RadioButton view16, android.widget.RadioButton view15, android.widget.RadioGroup priorityGroup, android.widget.RadioButton view14, android.widget.ToggleButton toggleButton, android.widget.TextView firmwareButton, android.widget.TextView view17, android.widget.TextView demoButton, android.widget.TextView soundscapeButton, android.widget.TextView refreshInfoButton, android.widget.TextView resetPlayerButton, android.widget.TextView statusButton, android.widget.TextView applyButton, android.widget.TextView smartButton, android.widget.TextView sendConfigButton) {
        // localFieldCount tells ViewDataBinding how many observable sources the subclass will
        // register; this class registers none itself.
        super(bindingComponent, root, localFieldCount);
        this.view13 = view13;
        this.view16 = view16;
        this.view15 = view15;
        this.priorityGroup = priorityGroup;
        this.view14 = view14;
        this.toggleButton = toggleButton;
        this.firmwareButton = firmwareButton;
        this.view17 = view17;
        this.demoButton = demoButton;
        this.soundscapeButton = soundscapeButton;
        this.refreshInfoButton = refreshInfoButton;
        this.resetPlayerButton = resetPlayerButton;
        this.statusButton = statusButton;
        this.applyButton = applyButton;
        this.smartButton = smartButton;
        this.sendConfigButton = sendConfigButton;
    }

    /**
     * Stays null until the subclass setter stores it, so callers of getDialog must handle null.
     */
    protected com.quavorio.debug.DebugDashboardDialog dialog;

    /**
     * Abstract: storing into dialog and scheduling the rebind are left to the subclass, as with
     * setViewModel.
     */
    public abstract void setDialog(com.quavorio.debug.DebugDashboardDialog Dialog);

    protected com.quavorio.debug.DashboardDialogViewModel viewModel;

    public abstract void setViewModel(com.quavorio.debug.DashboardDialogViewModel ViewModel);

    public com.quavorio.debug.DebugDashboardDialog getDialog() {
        return dialog;
    }

    /**
     * Returns the field as last stored, or null if setViewModel has not yet assigned it.
     */
    public com.quavorio.debug.DashboardDialogViewModel getViewModel() {
        return viewModel;
    }
}
