/*
 * Captures a type label and an exception, and builds the failure text from them on each
 * invocation.
 */
package com.quavorio.webview.models

public class GeneralConfigGetValueAsFailureMessageThird : () -> String {
  private final val `type`: String

  private final val exception: Exception

  public constructor(`type`: String, exception: Exception) : super() {
    this.`type` = `type`;
    this.exception = exception;
  }

  /**
   * Nothing is cached, so every call formats the string again, and a null exception message shows
   * as null.
   */
  public override operator fun invoke(): String =
      "GeneralConfig.getValueAs<${`type`}>() failed: ${exception.message}"}
