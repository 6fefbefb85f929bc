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

/**
 * Holds direct references to the looper controls children. container is the root layout itself,
 * not a child view.
 */
public final class LooperControlsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button button1;

  public final Button button10;

  public final Button button2;

  public final Button button3;

  public final Button button4;

  public final Button button5;

  public final Button button6;

  public final Button button7;

  public final Button button8;

  public final Button button9;

  public final LinearLayout container;

  public final EditText inputField;

  public final HorizontalScaleView2 horizontalScale;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final LooperView looperView;

  public final PresetKnobView presetKnob;

  public final ToneView toneView;

  public final VerticalScaleView verticalScale;

  public final CircularRingProgressView ringProgress1;

  public final CircularRingProgressView ringProgress2;

  public final CircleSliderView circleSlider;

  public final VerticalScaleView2 verticalScale2;

  /**
   * Parameters are positional, and their order differs from the field declaration order.
   * Same-typed neighbours, such as the ten buttons or the three labels, can be swapped without a
   * compile error.
   */
  private LooperControlsBinding(LinearLayout rootView, Button button1,
      Button button2, Button button3, Button button4,
      Button button5, Button button6, Button button7,
      Button button8, Button button9, Button button10,
      EditText inputField, HorizontalScaleView2 horizontalScale,
      LooperView looperView, LinearLayout container,
      PresetKnobView presetKnob, ToneView toneView, TextView label1,
      TextView label2, TextView label3, VerticalScaleView verticalScale,
      CircularRingProgressView ringProgress1,
      CircularRingProgressView ringProgress2, CircleSliderView circleSlider,
      VerticalScaleView2 verticalScale2) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.button10 = button10;
    this.inputField = inputField;
    this.horizontalScale = horizontalScale;
    this.looperView = looperView;
    this.container = container;
    this.presetKnob = presetKnob;
    this.toneView = toneView;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.verticalScale = verticalScale;
    this.ringProgress1 = ringProgress1;
    this.ringProgress2 = ringProgress2;
    this.circleSlider = circleSlider;
    this.verticalScale2 = verticalScale2;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  public static LooperControlsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because the view is added to it
   * explicitly.
   */
  public static LooperControlsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the inflated root, which is what bind expects.
    View root = inflater.inflate(ResourceIds2.layout_looper_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LooperControlsBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Any break below leaves id holding the child that was not found. The code after this block
    // reports it.
    missingId: {
      // Each id is stored before its lookup so the exception names the right view.
      id = ResourceIds.looper_button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = ResourceIds.looper_button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = ResourceIds.looper_button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = ResourceIds.looper_button4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = ResourceIds.looper_button5;
      Button button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = ResourceIds.looper_button6;
      Button button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = ResourceIds.looper_button7;
      Button button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = ResourceIds.looper_button8;
      Button button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = ResourceIds.looper_button9;
      Button button9 = ViewBindings.findChildViewById(rootView, id);
      if (button9 == null) {
        break missingId;
      }

      id = ResourceIds.looper_button10;
      Button button10 = ViewBindings.findChildViewById(rootView, id);
      if (button10 == null) {
        break missingId;
      }

      id = ResourceIds.looper_input;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ResourceIds.looper_horizontal_scale;
      HorizontalScaleView2 horizontalScale = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScale == null) {
        break missingId;
      }

      id = ResourceIds.looper_view;
      LooperView looperView = ViewBindings.findChildViewById(rootView, id);
      if (looperView == null) {
        break missingId;
      }

      // The root is cast in the middle of the lookups. A root that is not a LinearLayout throws
      // ClassCastException here, before the later children are checked, so that error hides any
      // missing view further down.
      LinearLayout container = (LinearLayout) rootView;

      id = ResourceIds.looper_preset_knob;
      PresetKnobView presetKnob = ViewBindings.findChildViewById(rootView, id);
      if (presetKnob == null) {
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
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = ResourceIds.looper_label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = ResourceIds.looper_vertical_scale;
      VerticalScaleView verticalScale = ViewBindings.findChildViewById(rootView, id);
      if (verticalScale == null) {
        break missingId;
      }

      id = ResourceIds.looper_ring_progress1;
      CircularRingProgressView ringProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (ringProgress1 == null) {
        break missingId;
      }

      id = ResourceIds.looper_ring_progress2;
      CircularRingProgressView ringProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (ringProgress2 == null) {
        break missingId;
      }

      id = ResourceIds.looper_circle_slider;
      CircleSliderView circleSlider = ViewBindings.findChildViewById(rootView, id);
      if (circleSlider == null) {
        break missingId;
      }

      id = ResourceIds.looper_vertical_scale2;
      VerticalScaleView2 verticalScale2 = ViewBindings.findChildViewById(rootView, id);
      if (verticalScale2 == null) {
        break missingId;
      }

      // Arguments follow the constructor order, not the lookup or field order; for example,
      // button10 comes right after button9.
      return new LooperControlsBinding((LinearLayout) rootView, button1, button2, button3, button4,
          button5, button6, button7, button8, button9, button10, inputField, horizontalScale,
          looperView, container, presetKnob, toneView, label1, label2, label3, verticalScale,
          ringProgress1, ringProgress2, circleSlider, verticalScale2);
    }
    // Reached only through a break. Resolves the numeric id to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child throws instead of yielding a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
