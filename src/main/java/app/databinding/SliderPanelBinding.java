/*
 * View binding for a ConstraintLayout panel with an icon, a ComponentSmallButton, three
 * HorizontalDirectionSliders, a Group and seven TextViews. inflate creates the layout and passes
 * its root to bind. bind resolves each required child by id and either builds the binding or
 * throws a NullPointerException naming the first id not found. The binding keeps only view
 * references and exposes the root through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavorio.widget.ComponentSmallButton;
import com.quavorio.widget.HorizontalDirectionSlider;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class SliderPanelBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group: changing its visibility changes that of every view it references, so
   * several children can be shown or hidden at once.
   */
  public final Group groupJaldeTraMics;

  public final ImageView icon;

  public final HorizontalDirectionSlider slider1;

  public final HorizontalDirectionSlider slider2;

  public final HorizontalDirectionSlider slider3;

  public final ComponentSmallButton smallButton;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  public final TextView label5;

  public final TextView label6;

  public final TextView label7;

  /**
   * Parameter order mirrors the lookup order in bind (icon, button, slider1, group, slider2,
   * slider3, then the labels), not the field declaration order.
   */
  private SliderPanelBinding(ConstraintLayout rootView, ImageView icon,
      ComponentSmallButton smallButton, HorizontalDirectionSlider slider1,
      Group groupJaldeTraMics, HorizontalDirectionSlider slider2,
      HorizontalDirectionSlider slider3, TextView label1,
      TextView label2, TextView label3, TextView label4,
      TextView label5, TextView label6, TextView label7) {
    this.rootView = rootView;
    this.icon = icon;
    this.smallButton = smallButton;
    this.slider1 = slider1;
    this.groupJaldeTraMics = groupJaldeTraMics;
    this.slider2 = slider2;
    this.slider3 = slider3;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no layout parameters for the root, so its layout width
   * and height attributes are not applied when the caller later adds getRoot() to a parent.
   */
  public static SliderPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SliderPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the layout's own root instead of parent,
    // which is what bind needs.
    View root = inflater.inflate(ResourceIds2.layout_slider_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every child is required and none is optional, so a layout lacking, say, slider3 fails here
   * rather than leaving a null field.
   */
  public static SliderPanelBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = ResourceIds.slider_panel_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.slider_panel_button;
      ComponentSmallButton smallButton = ViewBindings.findChildViewById(rootView, id);
      if (smallButton == null) {
        break missingId;
      }

      id = ResourceIds.slider_panel_slider1;
      HorizontalDirectionSlider slider1 = ViewBindings.findChildViewById(rootView, id);
      if (slider1 == null) {
        break missingId;
      }

      // The group is looked up between slider1 and slider2, so a missing group is reported only
      // when the icon, button and slider1 were all found.
      id = ResourceIds.slider_panel_group;
      Group groupJaldeTraMics = ViewBindings.findChildViewById(rootView, id);
      if (groupJaldeTraMics == null) {
        break missingId;
      }

      id = ResourceIds.slider_panel_slider2;
      HorizontalDirectionSlider slider2 = ViewBindings.findChildViewById(rootView, id);
      if (slider2 == null) {
        break missingId;
      }

      id = ResourceIds.slider_panel_slider3;
      HorizontalDirectionSlider slider3 = ViewBindings.findChildViewById(rootView, id);
      if (slider3 == null) {
        break missingId;
      }

      id = ResourceIds.slider_panel_label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = ResourceIds.slider_panel_label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = ResourceIds.slider_panel_label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = ResourceIds.slider_panel_label4;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = ResourceIds.slider_panel_label5;
      TextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = ResourceIds.slider_panel_label6;
      TextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = ResourceIds.slider_panel_label7;
      TextView label7 = ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here, only after all lookups succeed.
      return new SliderPanelBinding((ConstraintLayout) rootView, icon, smallButton, slider1, groupJaldeTraMics,
          slider2, slider3, label1, label2, label3, label4, label5, label6, label7);
    }
    // id holds the last id tried; for example, it is slider_panel_label4 if label1 to label3 were
    // found but label4 was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
