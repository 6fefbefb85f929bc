/*
 * Holds a type label and an exception, and formats them into a failure message when invoked.
 */
package com.quavorio.webview.models

public class GeneralConfigGetValueAsFailureMessageFirst : () -> String {
  private final val `type`: String

  private final val exception: Exception

  public constructor(`type`: String, exception: Exception) : super() {
    this.`type` = `type`;
    this.exception = exception;
  }

  /**
   * The message is not cached, and an exception whose message is null yields the text null.
   */
  public override operator fun invoke(): String =
      "GeneralConfig.getValueAs<${`type`}>() failed: ${exception.message}"}
