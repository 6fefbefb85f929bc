/*
 * Declares an empty final class; it has no members at all.
 */
package com.quavorio.control.controller;

public final class ControllerStubC {
}
