/*
 * Holds a type label and an exception, and yields a formatted failure message when called as a
 * function.
 */
package com.quavorio.webview.models

public class GeneralConfigGetValueAsFailureMessageSeventh : () -> String {
  private final val `type`: String

  private final val exception: Exception

  public constructor(`type`: String, exception: Exception) : super() {
    this.`type` = `type`;
    this.exception = exception;
  }

  /**
   * Each call rebuilds the string, and a null exception message is rendered as the literal null.
   */
  public override operator fun invoke(): String =
      "GeneralConfig.getValueAs<${`type`}>() failed: ${exception.message}"}
