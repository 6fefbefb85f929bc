/*
 * Holds a titled list of IHeartStation entries; stations is null until assigned.
 */
package app.iheart.items;

import java.util.List;

public class StationSection {
    public List<IHeartStation> stations;
    public String title = "";
}
