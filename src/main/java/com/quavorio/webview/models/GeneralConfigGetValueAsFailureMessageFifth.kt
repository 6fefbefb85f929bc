/*
 * Keeps a type label and an exception, and produces the failure text only when called as a
 * function.
 */
package com.quavorio.webview.models

public class GeneralConfigGetValueAsFailureMessageFifth : () -> String {
  private final val `type`: String

  private final val exception: Exception

  public constructor(`type`: String, exception: Exception) : super() {
    this.`type` = `type`;
    this.exception = exception;
  }

  /**
   * The string is formatted fresh on each call, and a null message is shown as null.
   */
  public override operator fun invoke(): String =
      "GeneralConfig.getValueAs<${`type`}>() failed: ${exception.message}"}
