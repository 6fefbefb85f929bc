/*
 * Declares an empty final class, holding no fields or methods.
 */
package com.quavorio.control.controller;

public final class ControllerStubB {
}
