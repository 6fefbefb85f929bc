/*
 * View binding for the looper screen. It inflates the looper layout and resolves nineteen child
 * references by resource id: one nested binding for the included toolbar and eighteen views. Both
 * inflate overloads end in bind, which checks the ids one by one in a fixed order. It then either
 * builds the binding through the private constructor or throws, naming the first id it could not
 * find. Unlike the data-binding classes, it keeps no flags and does no rebinding; callers read the
 * public fields directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ResourceIds;

import com.quavorio.partyband.looper.LooperRecordButton;
import com.quavorio.partyband.looper.LooperView;

public final class LooperBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot; bind casts the inflated root to LinearLayout, so a
     * layout whose root is another type fails with ClassCastException.
     */
    private final LinearLayout rootView;

   /**
    * A binding for the included toolbar layout rather than a View; the toolbar's own views are
    * reached through it.
    */
   public final DualImageLabelBinding toolbarInclude;

   public final TextView btnDrum;

   public final TextView btnMetronome;

   public final ConstraintLayout clDrum;

   public final ImageView imageView;

   public final LinearLayout llBars;

   public final LinearLayout llControls;

   public final LinearLayout llDelete;

   public final LinearLayout llPlay;

   public final LinearLayout llUndo;

   public final LooperRecordButton recordButton;

   public final LooperView lv;

   public final RecyclerView rvList;

   public final TextView tvAdd;

   public final TextView timeText;

   public final TextView tvRecordTime;

   public final TextView labelText;

   public final TextView hintText;

   public final TextView errorText;

    /**
     * Private, so instances come only from bind, which has already rejected a null result from
     * every view lookup.
     */
    private LooperBinding(LinearLayout root, DualImageLabelBinding toolbarInclude,
            TextView btnDrum, TextView btnMetronome, ConstraintLayout clDrum,
            ImageView imageView, LinearLayout llBars, LinearLayout llControls,
            LinearLayout llDelete, LinearLayout llPlay, LinearLayout llUndo,
            LooperRecordButton recordButton, LooperView lv, RecyclerView rvList,
            TextView tvAdd, TextView timeText, TextView tvRecordTime,
            TextView labelText, TextView hintText, TextView errorText) {
        this.rootView = root;
        this.toolbarInclude = toolbarInclude;
        this.btnDrum = btnDrum;
        this.btnMetronome = btnMetronome;
        this.clDrum = clDrum;
        this.imageView = imageView;
        this.llBars = llBars;
        this.llControls = llControls;
        this.llDelete = llDelete;
        this.llPlay = llPlay;
        this.llUndo = llUndo;
        this.recordButton = recordButton;
        this.lv = lv;
        this.rvList = rvList;
        this.tvAdd = tvAdd;
        this.timeText = timeText;
        this.tvRecordTime = tvRecordTime;
        this.labelText = labelText;
        this.hintText = hintText;
        this.errorText = errorText;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, matching the cast in bind.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LooperBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is detached, and the root's XML layout params have no container
        // to be resolved against.
        return inflate(inflater, null, false);
    }

    public static LooperBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent,
        // which is what bind needs; the root is added afterwards, so attachToParent true with a
        // null parent throws at addView.
        View root = inflater.inflate(LayoutIds.looper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LooperBinding bind(View rootView) {
        // The id of the first required view that is missing ends up in the exception message.
        int id;
        missingId: {
            // findChildViewById searches only inside rootView's children, so if rootView is not a
            // ViewGroup every lookup returns null and toolbar_include is the id reported.
            id = ResourceIds.toolbar_include;
            View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
            // The toolbar include is bound before any other view is checked. DualImageLabelBinding.bind
            // can therefore fail on its own inner views before a missing looper view is reported.
            if (toolbarInclude != null) {
                DualImageLabelBinding toolbarIncludeBinding = DualImageLabelBinding.bind(toolbarInclude);

                // The order of the checks below decides which id is reported when several views
                // are missing: with both looper_view and message_text absent, the message names
                // looper_view because its check comes first.
                id = ResourceIds.looper_title_text;
                TextView btnDrum = ViewBindings.findChildViewById(rootView, id);
                if (btnDrum == null) {
                    break missingId;
                }

                id = ResourceIds.looper_subtitle_text;
                TextView btnMetronome = ViewBindings.findChildViewById(rootView, id);
                if (btnMetronome == null) {
                    break missingId;
                }

                id = ResourceIds.looper_container;
                ConstraintLayout clDrum = ViewBindings.findChildViewById(rootView, id);
                if (clDrum == null) {
                    break missingId;
                }

                id = ResourceIds.looper_image;
                ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                if (imageView == null) {
                    break missingId;
                }

                id = ResourceIds.looper_left_panel;
                LinearLayout llBars = ViewBindings.findChildViewById(rootView, id);
                if (llBars == null) {
                    break missingId;
                }

                id = ResourceIds.looper_right_panel;
                LinearLayout llControls = ViewBindings.findChildViewById(rootView, id);
                if (llControls == null) {
                    break missingId;
                }

                id = ResourceIds.looper_tab_panel;
                LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
                if (llDelete == null) {
                    break missingId;
                }

                id = ResourceIds.looper_controls_panel;
                LinearLayout llPlay = ViewBindings.findChildViewById(rootView, id);
                if (llPlay == null) {
                    break missingId;
                }

                id = ResourceIds.looper_footer_panel;
                LinearLayout llUndo = ViewBindings.findChildViewById(rootView, id);
                if (llUndo == null) {
                    break missingId;
                }

                // The generic result of findChildViewById is cast to the custom view type on
                // assignment, so a view with this id but of another class throws
                // ClassCastException here rather than breaking to the message.
                id = ResourceIds.looper_record_button;
                LooperRecordButton recordButton = ViewBindings.findChildViewById(rootView, id);
                if (recordButton == null) {
                    break missingId;
                }

                id = ResourceIds.looper_view;
                LooperView lv = ViewBindings.findChildViewById(rootView, id);
                if (lv == null) {
                    break missingId;
                }

                id = ResourceIds.looper_recycler_view;
                RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
                if (rvList == null) {
                    break missingId;
                }

                id = ResourceIds.looper_status_text;
                TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
                if (tvAdd == null) {
                    break missingId;
                }

                id = ResourceIds.looper_time_text;
                TextView timeText = ViewBindings.findChildViewById(rootView, id);
                if (timeText == null) {
                    break missingId;
                }

                id = ResourceIds.looper_count_text;
                TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
                if (tvRecordTime == null) {
                    break missingId;
                }

                id = ResourceIds.looper_label_text;
                TextView labelText = ViewBindings.findChildViewById(rootView, id);
                if (labelText == null) {
                    break missingId;
                }

                id = ResourceIds.looper_hint_text;
                TextView hintText = ViewBindings.findChildViewById(rootView, id);
                if (hintText == null) {
                    break missingId;
                }

                id = ResourceIds.message_text;
                TextView errorText = ViewBindings.findChildViewById(rootView, id);
                if (errorText == null) {
                    break missingId;
                }

                return new LooperBinding((LinearLayout) rootView, toolbarIncludeBinding,
                        btnDrum, btnMetronome, clDrum,
                        imageView, llBars, llControls,
                        llDelete, llPlay, llUndo,
                        recordButton, lv, rvList,
                        tvAdd, timeText, tvRecordTime,
                        labelText, hintText, errorText);
            }
        }
        // getResourceName turns the int id into its package:type/name form; if these resources do
        // not know the id, it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as an exception rather than a null field, so any binding that
        // exists has every view reference set.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
