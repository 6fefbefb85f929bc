// Stand-in for ML Kit (com.google.mlkit, not served by any registry): the kinds of downloadable model;
// the code names none of them.
package com.google.mlkit.common.sdkinternal;

public enum ModelType {
}
