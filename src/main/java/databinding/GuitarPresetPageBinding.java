/*
 * Looks up every view of the guitar preset page once, when the binding is built, and keeps them in
 * final fields so callers reach them without searching again. inflate creates the layout and hands
 * its root to bind; bind casts that root and runs the private constructor; the constructor fetches
 * each view through find. Only the root and the found views are stored, so a binding stays tied to
 * the view tree it was built from, and a fresh root needs a fresh bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for the guitar preset page (layout guitar_preset_page): the slot groups, the slots'
 * icons and names, and the save buttons. Every view is required.
 */
public final class GuitarPresetPageBinding implements ViewBinding {
    /**
     * The inflated layout's top view, handed back by getRoot so the caller can place or attach it.
     */
    private final ConstraintLayout rootView;
    public final Group gNoiseGate;
    public final Group gCompressor;
    public final Group gWah;
    public final Group gMod;
    public final Group gDelay;
    public final Group gReverb;
    public final Group gMicSlot1;
    public final Group gMicSlot2;
    public final Group gMicSlot3;
    public final Group gOptional;
    public final Group gLine;
    public final LinearLayout llAmp;
    public final LinearLayout llCab;
    public final ImageView ivNoiseGate;
    public final ImageView ivCompressor;
    public final ImageView ivWah;
    public final ImageView ivAmp;
    public final ImageView ivCab;
    public final ImageView ivMod;
    public final ImageView ivDelay;
    public final ImageView ivReverb;
    public final ImageView ivMicSlot1;
    public final ImageView ivMicSlot2;
    public final ImageView ivMicSlot3;
    public final TextView tvNoiseGate;
    public final TextView tvCompressor;
    public final TextView tvWah;
    public final TextView tvAmp;
    public final TextView tvCab;
    public final TextView tvMod;
    public final TextView tvDelay;
    public final TextView tvReverb;
    public final TextView tvMicSlot1;
    public final TextView tvMicSlot2;
    public final TextView tvMicSlot3;
    public final TextView tvSave;
    public final TextView tvSaveAs;

    /**
     * Fetches the views in declaration order; the first id that find cannot locate throws, so a
     * layout missing any one view yields no binding at all.
     */
    private GuitarPresetPageBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.gNoiseGate = find(rootView, R.id.g_noise_gate);
        this.gCompressor = find(rootView, R.id.g_compressor);
        this.gWah = find(rootView, R.id.g_wah);
        this.gMod = find(rootView, R.id.g_mod);
        this.gDelay = find(rootView, R.id.g_delay);
        this.gReverb = find(rootView, R.id.g_reverb);
        this.gMicSlot1 = find(rootView, R.id.g_mic_slot_1);
        this.gMicSlot2 = find(rootView, R.id.g_mic_slot_2);
        this.gMicSlot3 = find(rootView, R.id.g_mic_slot_3);
        this.gOptional = find(rootView, R.id.g_optional);
        this.gLine = find(rootView, R.id.g_line);
        this.llAmp = find(rootView, R.id.ll_amp);
        this.llCab = find(rootView, R.id.ll_cab);
        this.ivNoiseGate = find(rootView, R.id.iv_noise_gate);
        this.ivCompressor = find(rootView, R.id.iv_compressor);
        this.ivWah = find(rootView, R.id.iv_wah);
        this.ivAmp = find(rootView, R.id.iv_amp);
        this.ivCab = find(rootView, R.id.iv_cab);
        this.ivMod = find(rootView, R.id.iv_mod);
        this.ivDelay = find(rootView, R.id.iv_delay);
        this.ivReverb = find(rootView, R.id.iv_reverb);
        this.ivMicSlot1 = find(rootView, R.id.iv_mic_slot_1);
        this.ivMicSlot2 = find(rootView, R.id.iv_mic_slot_2);
        this.ivMicSlot3 = find(rootView, R.id.iv_mic_slot_3);
        this.tvNoiseGate = find(rootView, R.id.tv_noise_gate);
        this.tvCompressor = find(rootView, R.id.tv_compressor);
        this.tvWah = find(rootView, R.id.tv_wah);
        this.tvAmp = find(rootView, R.id.tv_amp);
        this.tvCab = find(rootView, R.id.tv_cab);
        this.tvMod = find(rootView, R.id.tv_mod);
        this.tvDelay = find(rootView, R.id.tv_delay);
        this.tvReverb = find(rootView, R.id.tv_reverb);
        this.tvMicSlot1 = find(rootView, R.id.tv_mic_slot_1);
        this.tvMicSlot2 = find(rootView, R.id.tv_mic_slot_2);
        this.tvMicSlot3 = find(rootView, R.id.tv_mic_slot_3);
        this.tvSave = find(rootView, R.id.tv_save);
        this.tvSaveAs = find(rootView, R.id.tv_save_as);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container until the
     * caller adds it somewhere.
     */
    public static GuitarPresetPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, since addView is called on it; a
     * parent passed with false still lets the inflater build layout params that suit it.
     */
    public static GuitarPresetPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and added by hand afterwards, so bind receives the layout's
        // own root rather than the parent that inflate returns when it attaches.
        View root = inflater.inflate(R.layout.guitar_preset_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout: the groups only work inside one.
     */
    public static GuitarPresetPageBinding bind(View rootView) {
        // Any other root type fails here with a ClassCastException before any view is looked up.
        return new GuitarPresetPageBinding((ConstraintLayout) rootView);
    }

    /**
     * T is inferred from the field being assigned and is not checked here, so a view of the wrong
     * type surfaces as a ClassCastException at that assignment.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // The message carries the id's resource name, such as the entry for tv_save, so the
            // missing view can be traced to the layout.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}
