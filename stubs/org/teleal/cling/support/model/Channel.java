// Stand-in for Cling's Channel (org.teleal.cling.support.model): the audio channels of a renderer.
package org.teleal.cling.support.model;

public enum Channel {
    Master
}
