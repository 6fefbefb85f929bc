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

/**
 * Plain view binding for the tuner screen. All ten child views are required, and bind throws on
 * the first one missing.
 */
public final class TunerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChromaticTuningView chromaticTuningView;

  @NonNull
  public final FragmentContainerView fr;

  /**
   * Included layout, wrapped by DualImageLabelBinding inside bind.
   */
  @NonNull
  public final DualImageLabelBinding topBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TunerView tv;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  /**
   * The parameter order differs from the field order, with topBar and contentLayout before
   * chromaticTuningView. Keep bind's call in step with it.
   */
  private TunerBinding(@NonNull LinearLayout rootView, @NonNull DualImageLabelBinding topBar,
      @NonNull ConstraintLayout contentLayout, @NonNull ChromaticTuningView chromaticTuningView,
      @NonNull FragmentContainerView fr, @NonNull TunerView tv, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4,
      @NonNull TextView tv5) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.contentLayout = contentLayout;
    this.chromaticTuningView = chromaticTuningView;
    this.fr = fr;
    this.tv = tv;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root passed to bind, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static TunerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TunerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates unattached, so bind receives the inflated root rather than the parent.
    View root = inflater.inflate(ResourceIds2.tunerLayout, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TunerBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the error message can name the missing view.
    int id;
    // A failed lookup breaks to the throw. The views are checked in this order, so only the first
    // missing one is reported.
    missingId: {
      id = ResourceIds.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      DualImageLabelBinding binding_topBar = DualImageLabelBinding.bind(topBar);

      // Field names differ from the ids: contentLayout comes from tunerContentLayout, fr from
      // fragmentContainer, tv from tunerView and tv1 to tv5 from tunerText1 to tunerText5.
      id = ResourceIds.tunerContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.chromaticTuningView;
      ChromaticTuningView chromaticTuningView = ViewBindings.findChildViewById(rootView, id);
      if (chromaticTuningView == null) {
        break missingId;
      }

      id = ResourceIds.fragmentContainer;
      FragmentContainerView fr = ViewBindings.findChildViewById(rootView, id);
      if (fr == null) {
        break missingId;
      }

      id = ResourceIds.tunerView;
      TunerView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = ResourceIds.tunerText1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = ResourceIds.tunerText2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = ResourceIds.tunerText3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = ResourceIds.tunerText4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = ResourceIds.tunerText5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout and throws ClassCastException otherwise.
      return new TunerBinding((LinearLayout) rootView, binding_topBar, contentLayout,
          chromaticTuningView, fr, tv, tv1, tv2, tv3, tv4, tv5);
    }
    // Gives the package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so a layout missing any of these views fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
