/*
 * Abstract binding base that keeps a header ImageView and a ConstraintLayout container, plus an
 * activity and index for subclasses to fill through setIndex and setActivity. getActivity returns
 * the protected activity field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.effectlab.EffectLabActivity;

public abstract class EffectLabBinding5 extends ViewDataBinding {

    public final ImageView headerImage;
    public final ConstraintLayout container;
    protected EffectLabActivity activity;
    protected int index;

    /**
     * The two views are stored as given in the final fields, and localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected EffectLabBinding5(Object bindingComponent, View root,
        int localFieldCount
        , ImageView HeaderImage
        , ConstraintLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.headerImage = HeaderImage;
        this.container = container;
    }

    public abstract void setIndex(int Index);
    public abstract void setActivity(EffectLabActivity Activity);

    public EffectLabActivity getActivity() {
        return activity;
    }
}
