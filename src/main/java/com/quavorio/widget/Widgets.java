/*
 * Declares a final class with no members.
 */
package com.quavorio.widget;

public final class Widgets {

}
