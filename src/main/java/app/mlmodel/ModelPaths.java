/*
 * Holds the directory names for ML Kit model files, each built from one shared format pattern, and
 * keeps the ML Kit context that it is given at construction.
 */
package app.mlmodel;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import com.google.android.gms.common.internal.GmsLogger;

public class ModelPaths {
    private static final GmsLogger logger = new GmsLogger("ModelFileHelper", "");
    /**
     * String.format puts the model kind into the pattern, so this value is
     * com.google.mlkit.translate.models.
     */
    public static final String translateModelDir = String.format("com.google.mlkit.%s.models", new Object[]{"translate"});
    public static final String customModelDir = String.format("com.google.mlkit.%s.models", new Object[]{"custom"});
    static final String baseModelDir = String.format("com.google.mlkit.%s.models", new Object[]{"base"});
    private final MlKitContext mlkitClient;

    public ModelPaths(MlKitContext mlkitClient) {
        this.mlkitClient = mlkitClient;
    }
}
