/*
 * Abstract data-binding type for an effect screen that exposes an icon and a content layout and
 * leaves storing the activity and the effect index to a subclass through two abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.effectlab.EffectLabActivity;

public abstract class EffectLabBinding extends ViewDataBinding {

    public final ImageView iconView;
    public final ConstraintLayout contentLayout;


    protected EffectLabActivity effectLabActivity;
    /**
     * Neither a setter nor a getter in this class touches titleResId, so any value it holds comes
     * from a subclass.
     */
    protected int titleResId;

    protected EffectLabBinding(Object bindingComponent, View root, int localFieldCount,
                               ImageView iconView, ConstraintLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.contentLayout = contentLayout;
    }

    public abstract void setActivity(@Nullable EffectLabActivity effectLabActivity);

    /**
     * Abstract. How the index is stored and which views it changes are decided by the implementing
     * subclass.
     */
    public abstract void setEffectIndex(int index);

}
