// Stand-in for Cling's PersonWithRole (org.teleal.cling.support.model): a DIDL person (artist) and role.
package org.teleal.cling.support.model;

public class PersonWithRole {

    private final String name;
    private final String role;

    public PersonWithRole(String name, String role) {
        this.name = name;
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }
}
