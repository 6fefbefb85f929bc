/*
 * View binding for a LinearLayout control screen with buttons, an input field, labels and several
 * custom widgets: scales, ring progress views, a slider, a knob, a tone view and a looper view.
 * inflate builds the layout and hands its root to bind. bind looks up each required child by id
 * and constructs the binding only when all are present; otherwise it throws a NullPointerException
 * naming the first missing id. Once built, the binding just holds the found views and adds no
 * listeners or state of its own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavorio.partyband.guitarpreset.widget.PresetKnobView;
import com.quavorio.partyband.looper.LooperView;
import com.quavorio.partyband.tuner.ToneView;
import com.quavorio.partyband.widget.CircleSliderView;
import com.quavorio.partyband.widget.CircularRingProgressView;
import com.quavorio.partyband.widget.HorizontalScaleView2;
import com.quavorio.partyband.widget.VerticalScaleView;
import com.quavorio.partyband.widget.VerticalScaleView2;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class LooperControlsBinding implements ViewBinding {
  /**
   * Reached through getRoot, and it is the same object as the public container field.
   */
  private final LinearLayout rootView;

  /**
   * Field names do not follow the id names. btnApplyValue through btnSliderIncrease hold
   * looper_button1 through looper_button9 in declaration order, and button10 holds
   * looper_button10.
   */
  public final Button btnApplyValue;

  public final Button button10;

  public final Button btnNoAction;

  public final Button btnOpenSplash;

  public final Button btnRingDecrease;

  public final Button btnRingIncrease;

  public final Button btnScaleDecrease;

  public final Button btnScaleIncrease;

  public final Button btnSliderDecrease;

  public final Button btnSliderIncrease;

  /**
   * Not looked up by id: bind casts the root itself, so container and getRoot() are the same
   * LinearLayout.
   */
  public final LinearLayout container;

  public final EditText etEdit;

  public final HorizontalScaleView2 horizontalScaleView;

  public final TextView label1;

  /**
   * Holds the view with id looper_label2, between label1 (looper_label1) and label3
   * (looper_label3).
   */
  public final TextView tvShowValue1;

  public final TextView label3;

  public final LooperView looperView;

  public final PresetKnobView presetKnobView;

  public final ToneView toneView;

  /**
   * Holds looper_vertical_scale, while verticalScaleView below holds looper_vertical_scale2.
   */
  public final VerticalScaleView scaleWheelView;

  public final CircularRingProgressView viewWidgetCircleProgress;

  public final CircularRingProgressView viewWidgetCircleProgress2;

  public final CircleSliderView circleSliderView;

  public final VerticalScaleView2 verticalScaleView;

  /**
   * Views are passed in this parameter order, which differs from the field order; being private,
   * it is called only from bind.
   */
  private LooperControlsBinding(LinearLayout rootView, Button btnApplyValue,
      Button btnNoAction, Button btnOpenSplash, Button btnRingDecrease,
      Button btnRingIncrease, Button btnScaleDecrease, Button btnScaleIncrease,
      Button btnSliderDecrease, Button btnSliderIncrease, Button button10,
      EditText etEdit, HorizontalScaleView2 horizontalScaleView,
      LooperView looperView, LinearLayout container,
      PresetKnobView presetKnobView, ToneView toneView, TextView label1,
      TextView tvShowValue1, TextView label3, VerticalScaleView scaleWheelView,
      CircularRingProgressView viewWidgetCircleProgress,
      CircularRingProgressView viewWidgetCircleProgress2, CircleSliderView circleSliderView,
      VerticalScaleView2 verticalScaleView) {
    this.rootView = rootView;
    this.btnApplyValue = btnApplyValue;
    this.btnNoAction = btnNoAction;
    this.btnOpenSplash = btnOpenSplash;
    this.btnRingDecrease = btnRingDecrease;
    this.btnRingIncrease = btnRingIncrease;
    this.btnScaleDecrease = btnScaleDecrease;
    this.btnScaleIncrease = btnScaleIncrease;
    this.btnSliderDecrease = btnSliderDecrease;
    this.btnSliderIncrease = btnSliderIncrease;
    this.button10 = button10;
    this.etEdit = etEdit;
    this.horizontalScaleView = horizontalScaleView;
    this.looperView = looperView;
    this.container = container;
    this.presetKnobView = presetKnobView;
    this.toneView = toneView;
    this.label1 = label1;
    this.tvShowValue1 = tvShowValue1;
    this.label3 = label3;
    this.scaleWheelView = scaleWheelView;
    this.viewWidgetCircleProgress = viewWidgetCircleProgress;
    this.viewWidgetCircleProgress2 = viewWidgetCircleProgress2;
    this.circleSliderView = circleSliderView;
    this.verticalScaleView = verticalScaleView;
  }

  /**
   * Declared to return LinearLayout, narrowing ViewBinding's View return type, so callers need no
   * cast.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates an unattached binding; the caller adds getRoot() to a parent itself.
   */
  public static LooperControlsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LooperControlsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build the root's layout parameters
    // and returns the inflated root rather than parent. Attaching, when asked, is then done here
    // with addView, so bind always receives the layout's own root.
    View root = inflater.inflate(ResourceIds2.layout_looper_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A found view whose type differs from its variable throws ClassCastException, because
   * findChildViewById's generic result is cast to the declared type on assignment.
   */
  public static LooperControlsBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // id is assigned before each lookup so that, when a lookup returns null, it still names the
      // missing view after the break.
      id = ResourceIds.looper_button1;
      Button btnApplyValue = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyValue == null) {
        break missingId;
      }

      id = ResourceIds.looper_button2;
      Button btnNoAction = ViewBindings.findChildViewById(rootView, id);
      if (btnNoAction == null) {
        break missingId;
      }

      id = ResourceIds.looper_button3;
      Button btnOpenSplash = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSplash == null) {
        break missingId;
      }

      id = ResourceIds.looper_button4;
      Button btnRingDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnRingDecrease == null) {
        break missingId;
      }

      id = ResourceIds.looper_button5;
      Button btnRingIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnRingIncrease == null) {
        break missingId;
      }

      id = ResourceIds.looper_button6;
      Button btnScaleDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnScaleDecrease == null) {
        break missingId;
      }

      id = ResourceIds.looper_button7;
      Button btnScaleIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnScaleIncrease == null) {
        break missingId;
      }

      id = ResourceIds.looper_button8;
      Button btnSliderDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnSliderDecrease == null) {
        break missingId;
      }

      id = ResourceIds.looper_button9;
      Button btnSliderIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnSliderIncrease == null) {
        break missingId;
      }

      id = ResourceIds.looper_button10;
      Button button10 = ViewBindings.findChildViewById(rootView, id);
      if (button10 == null) {
        break missingId;
      }

      id = ResourceIds.looper_input;
      EditText etEdit = ViewBindings.findChildViewById(rootView, id);
      if (etEdit == null) {
        break missingId;
      }

      id = ResourceIds.looper_horizontal_scale;
      HorizontalScaleView2 horizontalScaleView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScaleView == null) {
        break missingId;
      }

      id = ResourceIds.looper_view;
      // LooperView, like the other custom widgets, is only fetched here; the binding configures
      // none of them.
      LooperView looperView = ViewBindings.findChildViewById(rootView, id);
      if (looperView == null) {
        break missingId;
      }

      // The root needs no lookup or null check. This cast throws ClassCastException before any
      // later lookup if the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = ResourceIds.looper_preset_knob;
      PresetKnobView presetKnobView = ViewBindings.findChildViewById(rootView, id);
      if (presetKnobView == null) {
        break missingId;
      }

      id = ResourceIds.looper_tone_view;
      ToneView toneView = ViewBindings.findChildViewById(rootView, id);
      if (toneView == null) {
        break missingId;
      }

      id = ResourceIds.looper_label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = ResourceIds.looper_label2;
      TextView tvShowValue1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowValue1 == null) {
        break missingId;
      }

      id = ResourceIds.looper_label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = ResourceIds.looper_vertical_scale;
      VerticalScaleView scaleWheelView = ViewBindings.findChildViewById(rootView, id);
      if (scaleWheelView == null) {
        break missingId;
      }

      id = ResourceIds.looper_ring_progress1;
      CircularRingProgressView viewWidgetCircleProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewWidgetCircleProgress == null) {
        break missingId;
      }

      id = ResourceIds.looper_ring_progress2;
      CircularRingProgressView viewWidgetCircleProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (viewWidgetCircleProgress2 == null) {
        break missingId;
      }

      id = ResourceIds.looper_circle_slider;
      CircleSliderView circleSliderView = ViewBindings.findChildViewById(rootView, id);
      if (circleSliderView == null) {
        break missingId;
      }

      // Last lookup; getting past it means every required child exists and the constructor call
      // below runs.
      id = ResourceIds.looper_vertical_scale2;
      VerticalScaleView2 verticalScaleView = ViewBindings.findChildViewById(rootView, id);
      if (verticalScaleView == null) {
        break missingId;
      }

      // Arguments follow the constructor order, not the lookup or field order; for example,
      // button10 comes right after btnSliderIncrease.
      return new LooperControlsBinding((LinearLayout) rootView, btnApplyValue, btnNoAction, btnOpenSplash, btnRingDecrease,
          btnRingIncrease, btnScaleDecrease, btnScaleIncrease, btnSliderDecrease, btnSliderIncrease, button10, etEdit, horizontalScaleView,
          looperView, container, presetKnobView, toneView, label1, tvShowValue1, label3, scaleWheelView,
          viewWidgetCircleProgress, viewWidgetCircleProgress2, circleSliderView, verticalScaleView);
    }
    // Reached only through a break, with id holding the last id tried. For example, if every view
    // up to looper_view is found but looper_preset_knob is absent, the message names
    // looper_preset_knob and the views found so far are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name in the package:type/entry form returned by
    // getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
