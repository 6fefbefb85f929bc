/*
 * Declares an empty final class with no fields or methods.
 */
package com.quavorio.control.controller;

public final class ControllerStubA {
}
