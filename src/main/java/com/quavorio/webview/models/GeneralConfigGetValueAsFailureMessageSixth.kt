/*
 * Keeps a type label and an exception, and defers building the failure message until it is
 * invoked.
 */
package com.quavorio.webview.models

public class GeneralConfigGetValueAsFailureMessageSixth : () -> String {
  private final val `type`: String

  private final val exception: Exception

  public constructor(`type`: String, exception: Exception) : super() {
    this.`type` = `type`;
    this.exception = exception;
  }

  /**
   * The message is formatted on every call, and a null exception message becomes the text null.
   */
  public override operator fun invoke(): String =
      "GeneralConfig.getValueAs<${`type`}>() failed: ${exception.message}"}
