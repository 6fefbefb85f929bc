/*
 * Wraps an inflated layout whose root is a LinearLayout and exposes its child views as final
 * fields, with a nested header held as a binding of its own. inflate builds the view tree and
 * hands the root to bind. bind does every lookup and either returns a fully populated binding or
 * throws, naming the first id it could not find. No view is looked up after construction, so each
 * field stays tied to the tree passed to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.LayoutIds;
import app.ids.ResourceIds;
import com.quavorio.widget.ComponentControlSlider;

public final class ControlSliderLayoutBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DualImageLabelBinding includedHeader;

  @NonNull
  public final ComponentControlSlider controlSlider;

  @NonNull
  public final LinearLayout layoutMicSensitivityInDbv;

  @NonNull
  public final RecyclerView listTop;

  @NonNull
  public final RecyclerView rcListModels;

  // The lists' adapters read them under their own names: the brand list and the mic list.
  @NonNull
  public final RecyclerView brandList;

  @NonNull
  public final RecyclerView micList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView minText;

  @NonNull
  public final TextView maxText;

  @NonNull
  public final TextView unitText;

  /**
   * Receives views that bind has already found and does no checks of its own; bind has already
   * refused any null.
   */
  private ControlSliderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull DualImageLabelBinding includedHeader,
      @NonNull ComponentControlSlider controlSlider, @NonNull LinearLayout layoutMicSensitivityInDbv,
      @NonNull RecyclerView listTop, @NonNull RecyclerView rcListModels, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView valueText, @NonNull TextView minText,
      @NonNull TextView maxText, @NonNull TextView unitText) {
    this.rootView = rootView;
    this.includedHeader = includedHeader;
    this.controlSlider = controlSlider;
    this.layoutMicSensitivityInDbv = layoutMicSensitivityInDbv;
    this.listTop = listTop;
    this.rcListModels = rcListModels;
    // brandList is the same object as listTop and micList the same as rcListModels, so anything
    // set through either name acts on that one RecyclerView.
    this.brandList = listTop;
    this.micList = rcListModels;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.minText = minText;
    this.maxText = maxText;
    this.unitText = unitText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlSliderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false inflates the layout without parent layout params and
    // leaves it unattached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlSliderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards, so the returned View
    // is the layout root and not the parent, and bind receives that root. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.W, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlSliderLayoutBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the id of the
    // lookup that returned null.
    int id;
    // Each step sets id before its lookup and breaks on a null result, so only the first missing
    // view, in this order, is reported. The label can share its name with the String below because
    // Java keeps labels and variables apart.
    missingId: {
      id = ResourceIds.x;
      View includedHeader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      DualImageLabelBinding binding_includedHeader = DualImageLabelBinding.bind(includedHeader);

      id = ResourceIds.V1;
      ComponentControlSlider controlSlider = (ComponentControlSlider) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (controlSlider == null) {
        break missingId;
      }

      id = ResourceIds.Ca;
      LinearLayout layoutMicSensitivityInDbv = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutMicSensitivityInDbv == null) {
        break missingId;
      }

      id = ResourceIds.ye;
      RecyclerView listTop = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (listTop == null) {
        break missingId;
      }

      id = ResourceIds.ze;
      RecyclerView rcListModels = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rcListModels == null) {
        break missingId;
      }

      id = ResourceIds.jk;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.uk;
      TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.vk;
      TextView valueText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.Kl;
      TextView minText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (minText == null) {
        break missingId;
      }

      id = ResourceIds.Wl;
      TextView maxText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (maxText == null) {
        break missingId;
      }

      id = ResourceIds.mn;
      TextView unitText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast needs rootView to be a LinearLayout,
      // and any other root type throws ClassCastException here.
      return new ControlSliderLayoutBinding((LinearLayout) rootView, binding_includedHeader,
          controlSlider, layoutMicSensitivityInDbv, listTop, rcListModels, titleText, subtitleText, valueText,
          minText, maxText, unitText);
    }
    // getResourceName turns the failing numeric id into its resource name for the message, and
    // throws Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
