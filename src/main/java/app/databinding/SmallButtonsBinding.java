/*
 * Gives typed access to a panel layout with ten small buttons, a floating action button and a
 * title inside a FrameLayout root. inflate builds the view tree and passes it to bind. bind looks
 * each child up by id in a fixed order and throws on the first one missing, so a returned binding
 * never holds null views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavorio.widget.ComponentSmallButton;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

public final class SmallButtonsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ComponentSmallButton button1;

    @NonNull
    public final ComponentSmallButton button2;

    @NonNull
    public final ComponentSmallButton button3;

    @NonNull
    public final ComponentSmallButton button4;

    @NonNull
    public final ComponentSmallButton button5;

    @NonNull
    public final ComponentSmallButton button6;

    @NonNull
    public final ComponentSmallButton button7;

    @NonNull
    public final ComponentSmallButton button8;

    @NonNull
    public final ComponentSmallButton button9;

    @NonNull
    public final ComponentSmallButton button10;

    @NonNull
    public final FloatingActionButton actionButton;

    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final TextView titleView;

    private SmallButtonsBinding(@NonNull FrameLayout rootView, @NonNull ComponentSmallButton button1,
                                @NonNull ComponentSmallButton button2, @NonNull ComponentSmallButton button3,
                                @NonNull ComponentSmallButton button4, @NonNull ComponentSmallButton button5,
                                @NonNull ComponentSmallButton button6, @NonNull ComponentSmallButton button7,
                                @NonNull ComponentSmallButton button8, @NonNull ComponentSmallButton button9,
                                @NonNull ComponentSmallButton button10, @NonNull FloatingActionButton actionButton,
                                @NonNull FrameLayout contentLayout, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.button10 = button10;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmallButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent layout parameters and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmallButtonsBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout parameters from it, while
        // attaching is done separately below. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(ResourceIds2.resIdLowerH0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmallButtonsBinding bind(@NonNull View rootView) {
        int id;
        // id is reset before every lookup, so a break leaves the id that failed. For example, if
        // button1 and button2 are found but button3 is not, id holds ResourceIds.resIdLowerQ0 and
        // the message names that resource.
        missingId: {
            id = ResourceIds.resIdLowerO0;
            ComponentSmallButton button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = ResourceIds.resIdT0;
            ComponentSmallButton button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            id = ResourceIds.resIdLowerQ0;
            ComponentSmallButton button3 = ViewBindings.findChildViewById(rootView, id);
            if (button3 == null) {
                break missingId;
            }

            id = ResourceIds.resIdLowerT0;
            ComponentSmallButton button4 = ViewBindings.findChildViewById(rootView, id);
            if (button4 == null) {
                break missingId;
            }

            id = ResourceIds.resIdLowerU0;
            ComponentSmallButton button5 = ViewBindings.findChildViewById(rootView, id);
            if (button5 == null) {
                break missingId;
            }

            id = ResourceIds.resIdLowerV0;
            ComponentSmallButton button6 = ViewBindings.findChildViewById(rootView, id);
            if (button6 == null) {
                break missingId;
            }

            id = ResourceIds.resIdLowerW0;
            ComponentSmallButton button7 = ViewBindings.findChildViewById(rootView, id);
            if (button7 == null) {
                break missingId;
            }

            id = ResourceIds.resIdC0;
            ComponentSmallButton button8 = ViewBindings.findChildViewById(rootView, id);
            if (button8 == null) {
                break missingId;
            }

            id = ResourceIds.resIdD0;
            ComponentSmallButton button9 = ViewBindings.findChildViewById(rootView, id);
            if (button9 == null) {
                break missingId;
            }

            id = ResourceIds.resIdLowerW1;
            ComponentSmallButton button10 = ViewBindings.findChildViewById(rootView, id);
            if (button10 == null) {
                break missingId;
            }

            // The action button is checked before the title, so when both are missing the error
            // names the action button's id.
            id = ResourceIds.resIdLowerK3;
            FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // the root view doubles as the content layout
            FrameLayout contentLayout = (FrameLayout) rootView;

            // The title is looked up last; if it is missing, every earlier view was found.
            id = ResourceIds.resIdZh;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // A root that is not a FrameLayout has already failed with a ClassCastException at the
            // contentLayout cast, before the title lookup.
            return new SmallButtonsBinding((FrameLayout) rootView, button1, button2, button3, button4,
                    button5, button6, button7, button8, button9, button10, actionButton,
                    contentLayout, titleView);
        }
        // getResourceName turns the numeric id into its resource name for the message. It throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
