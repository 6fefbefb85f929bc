/*
 * Keeps a list of child widgets and moves ownership between groups. addChild records the child,
 * detaches it from its old parent group, then makes this group its parent; reset and
 * resetSolverVariables pass the work on to the list. updateChildren walks nested groups
 * depth-first but does nothing to plain widgets.
 */
package layout.widgets.container;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public class ListWidgetGroup extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    public ListWidgetGroup() {
    }

    public void addChild(ConstraintWidget widget) {
        children.add(widget);
        // Any existing parent is cast to ListWidgetGroup, so a widget whose parent is some other
        // type throws ClassCastException here.
        if (widget.getParent() != null) {
            ((ListWidgetGroup) widget.getParent()).removeChild(widget);
        }
        // The parent is set only after the old group has removed and reset the widget, so the
        // widget ends up pointing to this group.
        widget.setParent(this);
    }

    @Override
    public void reset() {
        // Children are only dropped from the list, not reset, before this widget's own state is
        // reset.
        children.clear();
        super.reset();
    }

    public ArrayList<ConstraintWidget> getChildren() {
        return children;
    }

    // Recurses into nested groups
    public void updateChildren() {
        if (children != null) {
            int len = children.size();
            for (int i = 0; i < len; i++) {
                ConstraintWidget widget = children.get(i);
                if (widget instanceof ListWidgetGroup) {
                    ((ListWidgetGroup) widget).updateChildren();
                }
            }
        }
    }

    public void removeChild(ConstraintWidget widget) {
        children.remove(widget);
        // Removing a child also resets it, so it loses its layout state as well as its place in
        // the list.
        widget.reset();
    }

    public void clearChildren() {
        children.clear();
    }

    @Override
    public void resetSolverVariables(Cache system) {
        super.resetSolverVariables(system);
        int len = children.size();
        // The loop bound is read once, so children added while resetting are not visited.
        for (int i = 0; i < len; i++) {
            ConstraintWidget widget = children.get(i);
            widget.resetSolverVariables(system);
        }
    }
}
