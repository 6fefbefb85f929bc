/*
 * Captures a type label and an exception, and turns them into failure text only when invoked.
 */
package com.quavorio.webview.models

public class GeneralConfigGetValueAsFailureMessageNinth : () -> String {
  private final val `type`: String

  private final val exception: Exception

  public constructor(`type`: String, exception: Exception) : super() {
    this.`type` = `type`;
    this.exception = exception;
  }

  /**
   * Example: type "Boolean" with a null message gives GeneralConfig.getValueAs<Boolean>() failed:
   * null.
   */
  public override operator fun invoke(): String =
      "GeneralConfig.getValueAs<${`type`}>() failed: ${exception.message}"}
