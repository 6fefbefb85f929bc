/*
 * Wraps a type label and an exception, and produces the failure message only when invoked.
 */
package com.quavorio.webview.models

public class GeneralConfigGetValueAsFailureMessageTenth : () -> String {
  private final val `type`: String

  private final val exception: Exception

  public constructor(`type`: String, exception: Exception) : super() {
    this.`type` = `type`;
    this.exception = exception;
  }

  /**
   * Example: type "String" with message "x" gives GeneralConfig.getValueAs<String>() failed: x.
   */
  public override operator fun invoke(): String =
      "GeneralConfig.getValueAs<${`type`}>() failed: ${exception.message}"}
