/*
 * Stores a type label and an exception, and turns them into a failure message each time it is
 * invoked.
 */
package com.quavorio.webview.models

public class GeneralConfigGetValueAsFailureMessageEleventh : () -> String {
  private final val `type`: String

  private final val exception: Exception

  public constructor(`type`: String, exception: Exception) : super() {
    this.`type` = `type`;
    this.exception = exception;
  }

  /**
   * Example: type "Int" with message "bad" gives GeneralConfig.getValueAs<Int>() failed: bad.
   */
  public override operator fun invoke(): String =
      "GeneralConfig.getValueAs<${`type`}>() failed: ${exception.message}"}
