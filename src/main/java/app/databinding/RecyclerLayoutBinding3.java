/*
 * View binding for a ConstraintLayout holding an image, two RecyclerViews and a text view, with no
 * observed data. inflate inflates the layout and hands the root to bind. bind looks up each
 * required child by id and either builds the binding or throws, naming the first id it could not
 * find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class RecyclerLayoutBinding3 implements androidx.viewbinding.ViewBinding {
   public final ImageView imageView;
   public final RecyclerView firstList;
   public final RecyclerView secondList;
   private final ConstraintLayout root;
   public final TextView textView;

   private RecyclerLayoutBinding3(ConstraintLayout rootView, ImageView imageView, RecyclerView firstList, RecyclerView secondList, TextView textView) {
      this.root = rootView;
      this.imageView = imageView;
      this.firstList = firstList;
      this.secondList = secondList;
      this.textView = textView;
   }

   public static RecyclerLayoutBinding3 bind(View rootView) {
      // id is reassigned before every lookup, so after a failed lookup it holds the missing id.
      // For example, if the image and first list are found but the second list is not, the message
      // names the resource of ResourceIds.recyclerPanelSecondList.
      int id = ResourceIds.recyclerPanelImage;
      ImageView imageView = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageView != null) {
         id = ResourceIds.recyclerPanelFirstList;
         RecyclerView firstList = (RecyclerView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
         if (firstList != null) {
            id = ResourceIds.recyclerPanelSecondList;
            RecyclerView secondList = (RecyclerView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondList != null) {
               id = ResourceIds.recyclerPanelText;
               TextView textView = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
               if (textView != null) {
                  // The root view is cast to ConstraintLayout, so a root of another type throws
                  // ClassCastException here.
                  return new RecyclerLayoutBinding3((ConstraintLayout)rootView, imageView, firstList, secondList, textView);
               }
            }
         }
      }

      String name = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(name));
   }

   public static RecyclerLayoutBinding3 inflate(LayoutInflater inflater) {
      // With no parent, the root gets no layout params from a container and is not attached.
      return inflate(inflater, null, false);
   }

   public static RecyclerLayoutBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflated with attach false and then added by hand, so the view is added only when
      // attachToParent is true. bind always receives the inflated root itself.
      View root = inflater.inflate(ResourceIds2.recyclerPanelLayout, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.root;
   }
}
