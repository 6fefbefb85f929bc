/*
 * Abstract data binding for the sound tuning layout, holding an icon, a LinearLayout container, a
 * title text view and an activity variable that subclasses assign through setActivity. inflate
 * passes the default data binding component to inflateInternal, which returns the concrete
 * subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;

import com.quavorio.multichannel.SoundTuningActivity;

public abstract class SoundTuningBinding extends ViewDataBinding {

    public final ImageView icon;

    public final LinearLayout container;

    public final TextView titleText;

    protected SoundTuningActivity activity;

    protected SoundTuningBinding(Object _bindingComponent, View _root
        , int _localFieldCount, ImageView icon, LinearLayout container, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.container = container;
        this.titleText = titleText;
    }

    public abstract void setActivity(SoundTuningActivity activity);

    @NonNull
    public static SoundTuningBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SoundTuningBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and never attaches, so the caller places getRoot() itself.
        return (SoundTuningBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.activity_sound_tuning, null, false, component);
    }

    /**
     * Returns null unless a subclass has stored an activity.
     */
    public SoundTuningActivity getActivity() {
        return activity;
    }
}
