/*
 * Stores a type label and an exception, and builds the failure message each time it is called.
 */
package com.quavorio.webview.models

public class GeneralConfigGetValueAsFailureMessageSecond : () -> String {
  private final val `type`: String

  private final val exception: Exception

  public constructor(`type`: String, exception: Exception) : super() {
    this.`type` = `type`;
    this.exception = exception;
  }

  /**
   * The text is not cached, so every call re-reads the exception message, and a null one prints
   * null.
   */
  public override operator fun invoke(): String =
      "GeneralConfig.getValueAs<${`type`}>() failed: ${exception.message}"}
