/*
 * Plain view binding for the preset slots layout. It looks up a loading include, a frame, three
 * slot detail views and a preset list under a LinearLayout root and holds them as final fields.
 * bind checks the views one at a time and fails as soon as one is absent, and inflate builds the
 * layout and then delegates to bind. Nothing is observed; the fields only give typed access to the
 * views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import com.quavorio.partyband.guitarpreset.widget.GuitarPresetSlotDetailView;

public final class PresetSlotsBinding implements ViewBinding {
    /**
     * Binding of the included loading layout, built by DualImageLabelBinding.bind on the view
     * found by its id.
     */
    public final DualImageLabelBinding loadingLayout;
    public final FrameLayout frameLayout;
    private final LinearLayout rootView;
    public final GuitarPresetSlotDetailView slotDetailView1;
    public final GuitarPresetSlotDetailView slotDetailView2;
    public final GuitarPresetSlotDetailView slotDetailView3;
    public final RecyclerView presetList;

    private PresetSlotsBinding(
            LinearLayout rootView,
            DualImageLabelBinding loadingLayout,
            FrameLayout frameLayout,
            GuitarPresetSlotDetailView slotDetailView1,
            GuitarPresetSlotDetailView slotDetailView2,
            GuitarPresetSlotDetailView slotDetailView3,
            RecyclerView presetList) {
        this.rootView = rootView;
        this.loadingLayout = loadingLayout;
        this.frameLayout = frameLayout;
        this.slotDetailView1 = slotDetailView1;
        this.slotDetailView2 = slotDetailView2;
        this.slotDetailView3 = slotDetailView3;
        this.presetList = presetList;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root gets no layout params from a container and is returned
     * unattached.
     */
    public static PresetSlotsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater with attach set to false, so it can supply layout params
     * without receiving the view. The view is added only when addToParent is true, and that case
     * needs a non-null parent.
     */
    public static PresetSlotsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean addToParent) {
        View root = inflater.inflate(ResourceIds2.guitar_preset_slots, parent, false);
        if (addToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup reassigns id before searching, so when a view is missing the exception names the
     * first absent id in lookup order. For example, with slot detail 2 missing, id holds
     * preset_slot_detail_2 and the later lookups never run.
     */
    public static PresetSlotsBinding bind(View rootView) {
        int id = ResourceIds.loading_layout;
        View loadingLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (loadingLayout != null) {
            DualImageLabelBinding loadingBinding = DualImageLabelBinding.bind(loadingLayout);
            id = ResourceIds.preset_slots_frame;
            FrameLayout frameLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (frameLayout != null) {
                id = ResourceIds.preset_slot_detail_1;
                GuitarPresetSlotDetailView slotView1 = (GuitarPresetSlotDetailView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (slotView1 != null) {
                    id = ResourceIds.preset_slot_detail_2;
                    GuitarPresetSlotDetailView slotView2 = (GuitarPresetSlotDetailView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (slotView2 != null) {
                        id = ResourceIds.preset_slot_detail_3;
                        GuitarPresetSlotDetailView slotView3 = (GuitarPresetSlotDetailView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (slotView3 != null) {
                            id = ResourceIds.preset_list;
                            RecyclerView presetList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (presetList != null) {
                                // The root is cast to LinearLayout, so a root of any other type
                                // fails here with a ClassCastException even when every child is
                                // present.
                                return new PresetSlotsBinding((LinearLayout) rootView, loadingBinding, frameLayout, slotView1, slotView2, slotView3, presetList);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null. getResourceName turns the stored id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
