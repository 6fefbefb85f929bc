/*
 * Holds a named event with an optional integer value: the name is fixed once constructed, and
 * value stays -1 unless the two-argument constructor or setValue supplies another.
 */
package com.quavorio.bean;

public class CommonEvent {

    /**
     * The -1 default is what getValue reports for events built with the name-only constructor.
     */
    private int value = -1;
    private String name;

    public CommonEvent(String name) {
        this.name = name;
    }

    public CommonEvent(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "CommonEvent{" +
                "value=" + value +
                ", name='" + name + '\'' +
                '}';
    }
}
