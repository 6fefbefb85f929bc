// Stand-in for Cling's DIDLObject (org.teleal.cling.support.model): an entry of DIDL-Lite content (title,
// creator and further named properties).
package org.teleal.cling.support.model;

import java.util.ArrayList;
import java.util.List;

public abstract class DIDLObject {

    protected String title;
    protected String creator;
    protected List<Property> properties = new ArrayList<>();

    protected DIDLObject(String title, String creator) {
        this.title = title;
        this.creator = creator;
    }

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }

    public List<Property> getProperties() {
        return properties;
    }

    /** A named DIDL property (for example albumArtURI) and its value. */
    public static class Property<V> {

        private final String descriptorName;
        private final V value;

        public Property(String descriptorName, V value) {
            this.descriptorName = descriptorName;
            this.value = value;
        }

        public String getDescriptorName() {
            return descriptorName;
        }

        public V getValue() {
            return value;
        }
    }
}
