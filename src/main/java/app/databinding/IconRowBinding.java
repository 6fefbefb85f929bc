/*
 * Gives typed access to a row's three image views and one text view, so callers reach them through
 * fields instead of looking them up by id. Subclasses pass the views found in the root layout to
 * the protected constructor, which stores each one in its final field once the base class is set
 * up.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconRowBinding extends ViewDataBinding
{

    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final TextView titleText;

    protected IconRowBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView firstIcon
        , ImageView secondIcon
        , ImageView thirdIcon
        , TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.titleText = titleText;
    }

}
