/*
 * Wraps a type label and an exception as a lazily built failure message, produced when called.
 */
package com.quavorio.webview.models

public class GeneralConfigGetValueAsFailureMessageFourth : () -> String {
  private final val `type`: String

  private final val exception: Exception

  public constructor(`type`: String, exception: Exception) : super() {
    this.`type` = `type`;
    this.exception = exception;
  }

  /**
   * Each call formats the message again, and a null exception message interpolates as null.
   */
  public override operator fun invoke(): String =
      "GeneralConfig.getValueAs<${`type`}>() failed: ${exception.message}"}
