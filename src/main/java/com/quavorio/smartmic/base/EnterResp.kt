package com.quavorio.smartmic.base

/**
 * Whether a screen was entered (launched).
 */
data class EnterResp(val success: Boolean)
