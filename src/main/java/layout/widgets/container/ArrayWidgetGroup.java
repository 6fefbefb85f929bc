package layout.widgets.container;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.Grouping;
import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.Helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * A Base class for the ConstraintWidget groups, facilitate the access to its children
 *
 */
public class ArrayWidgetGroup extends ConstraintWidget implements Helper {
    /**
     * Starts with room for 4 children; only the first widgetCount slots hold children.
     */
    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    public int widgetCount = 0;

    /**
     * Base constructor of the container class
     */
    public ArrayWidgetGroup() {

    }

    /**
     * Add a widget to the group and resize the array if necessary
     *
     * @param widget ConstraintWidget to be added
     */
    @Override
    public void add(ConstraintWidget widget) {
        // The group itself and null are skipped silently, so a group never contains itself and
        // widgetCount counts only real children.
        if (widget == this) {
            return;
        }
        if (widget == null) {
            return;
        }
        // Capacity doubles when full; for example, adding a fifth child grows 4 slots to 8.
        if ((widgetCount + 1) > widgets.length) {
            widgets = Arrays.copyOf(widgets, widgets.length * 2);
        }
        widgets[widgetCount] = widget;
        widgetCount = widgetCount + 1;
    }

    /**
     * Reset the group (reset the children array)
     */
    @Override
    public void removeAllIds() {
        // Capacity is kept, but the slots are cleared so removed widgets are no longer referenced.
        widgetCount = 0;
        Arrays.fill(widgets, null);
    }

    /**
     * Updates the constraints for the given container; nothing to do here
     *
     * @param route the container
     */
    @Override
    public void updateConstraints(ConstraintWidgetContainer route) {

    }

    /**
     * Copy the widget group, adding the copies of its children
     *
     * @param src   Source widget
     * @param map   Maps each source widget to its copy
     */
    @Override
    public void copy(ConstraintWidget src, HashMap<ConstraintWidget, ConstraintWidget> map) {
        super.copy(src, map);
        ArrayWidgetGroup container = (ArrayWidgetGroup) src;
        // Resetting the count drops the current children. A source child with no entry in map
        // gives null, which add skips, so the copy can end up with fewer children.
        widgetCount = 0;
        int count = container.widgetCount;
        for (int i = 0; i < count; i++) {
            add(map.get(container.widgets[i]));
        }
    }

    /**
     * Add its children to the given group and collect the groups depending on them
     *
     * @param container   List of the widget groups found
     * @param orientation Orientation (horizontal or vertical)
     * @param group       Group the children are added to
     */
    public void collectDependents(ArrayList<WidgetGroup> container, int orientation, WidgetGroup group) {
        // Every child joins the group before any dependents are searched.
        for (int i = 0; i < widgetCount; i++) {
            ConstraintWidget widget = widgets[i];
            group.add(widget);
        }
        for (int i = 0; i < widgetCount; i++) {
            Grouping.findDependents(widgets[i], orientation, container, group);
        }
    }

    /**
     * Return the first group id set on a child for the given orientation
     *
     * @param type Orientation (0 horizontal, 1 vertical)
     * @return the group id, or -1 if none is set
     */
    public int findGroupId(int type) {
        // Returns the first child's id that isn't -1 for the orientation; a type other than 0 or 1
        // always gives -1.
        int direction = 0;
        for (int i = 0; i < widgetCount; i++) {
            ConstraintWidget widget = widgets[i];
            if (type == 0) {
                direction = widget.horizontalGroup;
                if (direction != -1) {
                    return direction;
                }
            }
            if (type == 1) {
                direction = widget.verticalGroup;
                if (direction != -1) {
                    return direction;
                }
            }
        }
        return -1;
    }
}
