/*
 * Groups titled station sections under a title and id; sections is null until assigned.
 */
package app.iheart.items;

import java.util.List;

public class SectionList {

    public String title = "";
    public String id = "";
    public List<StationSection> sections;
}
