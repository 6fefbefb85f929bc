/*
 * Finds and holds the views of the drum time-signature layout. inflate creates the layout and
 * passes its root to bind, which looks up each child by id, wraps the included top bar in
 * TitleBarBinding, and builds the object only when every view is present. Callers then reach the
 * views through the public fields and getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIds;

/**
 * The view binding of the drum time-signature screen: the top bar, the five beat choices and the
 * list of drum types.
 */
public final class ActivityDrumTimeSignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView beat128;

  @NonNull
  public final TextView beat42;

  @NonNull
  public final TextView beat43;

  @NonNull
  public final TextView beat44;

  @NonNull
  public final TextView beat68;

  @NonNull
  public final TitleBarBinding includedLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityDrumTimeSignatureBinding(@NonNull ConstraintLayout rootView, @NonNull TextView beat128,
      @NonNull TextView beat42, @NonNull TextView beat43, @NonNull TextView beat44, @NonNull TextView beat68,
      @NonNull TitleBarBinding includedLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.beat128 = beat128;
    this.beat42 = beat42;
    this.beat43 = beat43;
    this.beat44 = beat44;
    this.beat68 = beat68;
    this.includedLayout = includedLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrumTimeSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrumTimeSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the root is added by hand below. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(app.R.layout.activity_drum_time_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrumTimeSignatureBinding bind(@NonNull View rootView) {
    TextView beat128 = ViewBindings.findChildViewById(rootView, ResourceIds.beat128);
    TextView beat42 = ViewBindings.findChildViewById(rootView, ResourceIds.beat42);
    TextView beat43 = ViewBindings.findChildViewById(rootView, ResourceIds.beat43);
    TextView beat44 = ViewBindings.findChildViewById(rootView, ResourceIds.beat44);
    TextView beat68 = ViewBindings.findChildViewById(rootView, ResourceIds.beat68);
    // The top bar is an included layout, so it is found here as a plain View and wrapped by
    // TitleBarBinding.bind after the null check.
    View includedLayout = ViewBindings.findChildViewById(rootView, ResourceIds.drumTimeSignatureTopBar);
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, ResourceIds.drumTypeList);
    // If any one of the seven lookups returns null, bind throws instead of building a binding with
    // a missing field, so each public field is non-null once construction succeeds.
    if (beat128 == null || beat42 == null || beat43 == null || beat44 == null || beat68 == null
        || includedLayout == null || recyclerView == null) {
      throw new NullPointerException("Missing required view in the drum time-signature layout");
    }
    TitleBarBinding includedLayoutBinding = TitleBarBinding.bind(includedLayout);
    // The root is cast to ConstraintLayout, so bind expects the layout's root to be one; any other
    // root type throws ClassCastException.
    return new ActivityDrumTimeSignatureBinding((ConstraintLayout) rootView, beat128, beat42, beat43, beat44,
        beat68, includedLayoutBinding, recyclerView);
  }
}
