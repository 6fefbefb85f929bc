/*
 * Captures a type label and an exception, and builds a failure message from them only when invoked
 * as a function.
 */
package com.quavorio.webview.models

public class GeneralConfigGetValueAsFailureMessageEighth : () -> String {
  private final val `type`: String

  private final val exception: Exception

  public constructor(`type`: String, exception: Exception) : super() {
    this.`type` = `type`;
    this.exception = exception;
  }

  /**
   * The message is rebuilt on every call, and a null exception message appears as the text null.
   */
  public override operator fun invoke(): String =
      "GeneralConfig.getValueAs<${`type`}>() failed: ${exception.message}"}
