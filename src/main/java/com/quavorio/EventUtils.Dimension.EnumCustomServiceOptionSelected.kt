package com.quavorio

/**
 * Report steps come first, then launch_ contact channels; all values are lowercase snake case.
 */
enum class EnumCustomServiceOptionSelected(val value: String) {
    ENTER_DIAGNOSIS_REPORT("enter_diagnosis_report"),
    GENERATE_DIAGNOSIS_REPORT("generate_diagnosis_report"),
    COPY_DIAGNOSIS_REPORT("copy_diagnosis_report"),
    LAUNCH_EMAIL_SERVICE("launch_email_service"),
    LAUNCH_PHONE_SERVICE("launch_phone_service"),
    LAUNCH_WHATSAPP_SERVICE("launch_whatsapp_service"),
    LAUNCH_SMS_SERVICE("launch_sms_service");
}
