package com.ralteto.one.configuration.model

/**
 * The app's features switched on by the support list, under "app_feature_config".
 */
enum class AppFeature {
    DiagnosisReport,
    ControlZipVerification,
    CustomerService;
}
