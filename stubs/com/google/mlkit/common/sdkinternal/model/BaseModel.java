// Stand-in for ML Kit (com.google.mlkit, not served by any registry): the models that ML Kit ships; the
// code names none of them.
package com.google.mlkit.common.sdkinternal.model;

public enum BaseModel {
}
