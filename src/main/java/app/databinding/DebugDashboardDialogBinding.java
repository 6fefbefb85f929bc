/*
 * Declares the binding for the debug dashboard layout. It keeps final references to the layout's
 * text views and containers, plus two variables: a view model and the dialog. Concrete subclasses
 * assign both variables through the abstract setters. Callers get an instance from inflate, which
 * inflates the layout into an optional parent and casts the result, and they read the variables
 * back through the getters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.debug.DashboardDialogViewModel;
import com.quavorio.debug.DebugDashboardDialog;

public abstract class DebugDashboardDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ConstraintLayout dashContainer;

  @NonNull
  public final ConstraintLayout deviceInfoLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ConstraintLayout metricLayout;

  @NonNull
  public final TextView deviceIpAddress;

  @NonNull
  public final TextView deviceMacAddress;

  @NonNull
  public final TextView firmwareVersion;

  @NonNull
  public final TextView modelNumber;

  @NonNull
  public final TextView openSettings;

  @NonNull
  public final TextView serialNumber;

  @NonNull
  public final TextView signalStrength;

  @NonNull
  public final TextView statusBattery;

  @NonNull
  public final TextView statusTemperature;

  @NonNull
  public final TextView statusUptime;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView statusText;

  /**
   * Holds the view model variable for subclasses, and getViewModel returns it as is. It is null
   * until something assigns it.
   */
  protected DashboardDialogViewModel mViewModel;

  protected DebugDashboardDialog mDialog;

  /**
   * Hands the component, the root and the observable field count to the base constructor, then
   * stores each view. The subclass must pass the views in exactly this order, because many
   * parameters share the TextView or layout types and a swapped pair would still compile.
   */
  protected DebugDashboardDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceName, TextView deviceId, LinearLayout actionLayout,
      ConstraintLayout dashContainer, ConstraintLayout deviceInfoLayout, LinearLayout bottomLayout,
      ConstraintLayout statusLayout, LinearLayout titleLayout, ConstraintLayout metricLayout,
      TextView deviceIpAddress, TextView deviceMacAddress, TextView firmwareVersion,
      TextView modelNumber, TextView openSettings, TextView serialNumber, TextView signalStrength,
      TextView statusBattery, TextView statusTemperature, TextView statusUptime, TextView value,
      TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceName = deviceName;
    this.deviceId = deviceId;
    this.actionLayout = actionLayout;
    this.dashContainer = dashContainer;
    this.deviceInfoLayout = deviceInfoLayout;
    this.bottomLayout = bottomLayout;
    this.statusLayout = statusLayout;
    this.titleLayout = titleLayout;
    this.metricLayout = metricLayout;
    this.deviceIpAddress = deviceIpAddress;
    this.deviceMacAddress = deviceMacAddress;
    this.firmwareVersion = firmwareVersion;
    this.modelNumber = modelNumber;
    this.openSettings = openSettings;
    this.serialNumber = serialNumber;
    this.signalStrength = signalStrength;
    this.statusBattery = statusBattery;
    this.statusTemperature = statusTemperature;
    this.statusUptime = statusUptime;
    this.value = value;
    this.statusText = statusText;
  }

  public abstract void setViewModel(@Nullable DashboardDialogViewModel viewModel);

  public abstract void setDialog(@Nullable DebugDashboardDialog dialog);

  /**
   * Uses the default binding component. The viewGroup supplies layout params, and when
   * attachToParent is true it also receives the inflated root.
   */
  @NonNull
  public static DebugDashboardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachToParent) {
    return inflate(inflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DebugDashboardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachToParent,
      @Nullable Object _bindingComponent) {
    // inflateInternal builds the binding for the debug dashboard layout, and the cast narrows it
    // to this type for callers.
    return (DebugDashboardDialogBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.layout_debug_dashboard, viewGroup, attachToParent, _bindingComponent);
  }

    public DashboardDialogViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Returns the dialog variable, or null when none has been assigned.
     */
    public DebugDashboardDialog getDialog() {
        return mDialog;
    }
}
