/*
 * Creates typed references into the tuner layout. inflate builds the view tree, and bind fetches
 * ten required children by id, turning the top bar into a nested DualImageLabelBinding. The
 * private constructor stores them for the caller. Lookups run in a fixed sequence and stop at the
 * first missing view, whose id ends up in a NullPointerException. The class holds no state beyond
 * these final references, and getRoot returns the outer LinearLayout.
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
import androidx.fragment.app.FragmentContainerView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.partyband.tuner.ChromaticTuningView;
import com.quavorio.partyband.tuner.TunerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TunerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChromaticTuningView ctv;

  @NonNull
  public final FragmentContainerView fcvTunnerString;

  @NonNull
  public final DualImageLabelBinding topBar;

  @NonNull
  public final ConstraintLayout clChromaticTuning;

  @NonNull
  public final TunerView tuner;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvDecision;

  @NonNull
  public final TextView tvSwitchMode;

  @NonNull
  public final TextView valueText;

  /**
   * The parameter order differs from the field order, with topBar and clChromaticTuning before
   * ctv. Keep bind's call in step with it.
   */
  private TunerBinding(@NonNull LinearLayout rootView, @NonNull DualImageLabelBinding topBar,
      @NonNull ConstraintLayout clChromaticTuning, @NonNull ChromaticTuningView ctv,
      @NonNull FragmentContainerView fcvTunnerString, @NonNull TunerView tuner, @NonNull TextView statusText,
      @NonNull TextView titleText, @NonNull TextView tvDecision, @NonNull TextView tvSwitchMode,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.clChromaticTuning = clChromaticTuning;
    this.ctv = ctv;
    this.fcvTunnerString = fcvTunnerString;
    this.tuner = tuner;
    this.statusText = statusText;
    this.titleText = titleText;
    this.tvDecision = tvDecision;
    this.tvSwitchMode = tvSwitchMode;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached view with no layout params from a parent.
   */
  @NonNull
  public static TunerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TunerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches, even when attachToParent is true. The parent only provides
    // layout params here.
    View root = inflater.inflate(ResourceIds2.tunerLayout, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException. The view is added
    // before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TunerBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails it still holds the id that was not found.
    int id;
    missingId: {
      id = ResourceIds.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // Built right after the top bar is found and before the other lookups. It is discarded if
      // any of them fails.
      DualImageLabelBinding binding_topBar = DualImageLabelBinding.bind(topBar);

      // Field names differ from the ids: clChromaticTuning comes from tunerContentLayout, fcvTunnerString from
      // fragmentContainer, tuner from tunerView and statusText to valueText from tunerText1 to tunerText5.
      id = ResourceIds.tunerContentLayout;
      ConstraintLayout clChromaticTuning = ViewBindings.findChildViewById(rootView, id);
      if (clChromaticTuning == null) {
        break missingId;
      }

      // The lookup sequence follows the constructor's parameter list: content layout, then the
      // chromatic tuning view, fragment container, tuner view and the five texts.
      id = ResourceIds.chromaticTuningView;
      ChromaticTuningView ctv = ViewBindings.findChildViewById(rootView, id);
      if (ctv == null) {
        break missingId;
      }

      id = ResourceIds.fragmentContainer;
      FragmentContainerView fcvTunnerString = ViewBindings.findChildViewById(rootView, id);
      if (fcvTunnerString == null) {
        break missingId;
      }

      id = ResourceIds.tunerView;
      TunerView tuner = ViewBindings.findChildViewById(rootView, id);
      if (tuner == null) {
        break missingId;
      }

      id = ResourceIds.tunerText1;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.tunerText2;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.tunerText3;
      TextView tvDecision = ViewBindings.findChildViewById(rootView, id);
      if (tvDecision == null) {
        break missingId;
      }

      id = ResourceIds.tunerText4;
      TextView tvSwitchMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchMode == null) {
        break missingId;
      }

      id = ResourceIds.tunerText5;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or the cast throws ClassCastException after all lookups
      // have passed.
      return new TunerBinding((LinearLayout) rootView, binding_topBar, clChromaticTuning,
          ctv, fcvTunnerString, tuner, statusText, titleText, tvDecision, tvSwitchMode, valueText);
    }
    // Reached only through a break. The message carries the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
