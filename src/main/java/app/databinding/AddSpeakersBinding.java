/*
 * Declares the data-binding contract for the add-speakers layout: seven non-null view references,
 * two nullable variables (an activity and a fragment), and static inflate factories. The inflate
 * methods pass the layout id to ViewDataBinding.inflateInternal, which builds the concrete
 * subclass. Callers then supply variables through the abstract setters and read them back with the
 * getters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;
import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.fragment.BravoNixAddSpeakersFragment;
import com.quavorio.widget.ComponentSmallButton;

@SuppressWarnings("unchecked")
public abstract class AddSpeakersBinding extends ViewDataBinding {

    @NonNull
    public final ComponentSmallButton addButton;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ConstraintLayout bodyLayout;
    @NonNull
    public final RecyclerView speakerList;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final TextView subtitleText;

    @Nullable
    protected BravoNixActivity mActivity;
    @Nullable
    protected BravoNixAddSpeakersFragment mAddSpeakersFragment;

    /**
     * Called by the concrete subclass once it has found every view. localFieldCount goes through
     * to ViewDataBinding and sets how many observable slots the subclass may register.
     */
    protected AddSpeakersBinding(@Nullable final Object bindingComponent, @NonNull final View view, final int localFieldCount, @NonNull final ComponentSmallButton addButton, @NonNull final ImageView closeIcon, @NonNull final ConstraintLayout headerLayout, @NonNull final ConstraintLayout bodyLayout, @NonNull final RecyclerView speakerList, @NonNull final TextView emptyText, @NonNull final TextView subtitleText) {
        super(bindingComponent, view, localFieldCount);
        this.addButton = addButton;
        this.closeIcon = closeIcon;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.speakerList = speakerList;
        this.emptyText = emptyText;
        this.subtitleText = subtitleText;
    }

    /**
     * Delegates to the four-argument overload with the library's default binding component, so
     * callers need not pass one.
     */
    @NonNull
    public static AddSpeakersBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToParent reaches the inflater unchanged. When true, the inflated root is added to
     * viewGroup; when false, viewGroup only supplies layout parameters and may be null.
     */
    @Deprecated
    @NonNull
    public static AddSpeakersBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent, @Nullable final Object component) {
        return ViewDataBinding.<AddSpeakersBinding>inflateInternal(layoutInflater, ResourceIds2.layoutAddSpeakers, viewGroup, attachToParent, component);
    }

    public abstract void setActivity(@Nullable final BravoNixActivity activity);

    public abstract void setAddSpeakersFragment(@Nullable final BravoNixAddSpeakersFragment addSpeakersFragment);

    /**
     * Both getters return the protected fields directly. The fields stay null until a value is
     * stored in them, since Java starts object fields at null.
     */
    public BravoNixActivity getActivity() {
        return mActivity;
    }

    public BravoNixAddSpeakersFragment getAddSpeakersFragment() {
        return mAddSpeakersFragment;
    }
}
