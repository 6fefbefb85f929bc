package remotemodel;

import com.google.android.gms.internal.mlkit_common.n_2;
import com.google.android.gms.internal.mlkit_common.o;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.model.BaseModel;

import objectutil.HashUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * Instances are equal when modelName, baseModel and modelType all match, and hashCode uses the
 * same three fields. Keep equals and hashCode in step when adding a field.
 */
public abstract class RemoteModel {

    public static final Map sharedTypeCache = new EnumMap<>(BaseModel.class);

    private static final Map typeCache = new EnumMap<>(BaseModel.class);

    private BaseModel baseModel;
    private String modelName;

    private ModelType modelType;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RemoteModel)) {
            return false;
        }

        RemoteModel other = (RemoteModel) obj;
        // HashUtils.equal is used for each field, so equals never calls a method on modelName,
        // baseModel or modelType directly.
        return HashUtils.equal(this.modelName, other.modelName)
                && HashUtils.equal(this.baseModel, other.baseModel)
                && HashUtils.equal(this.modelType, other.modelType);
    }

    @Override
    public int hashCode() {
        return HashUtils.hashAll(modelName, baseModel, modelType);
    }

    @Override
    public String toString() {
        n_2 helper = o.a("RemoteModel");
        helper.a("modelName", modelName);
        helper.a("baseModel", baseModel);
        helper.a("modelType", modelType);
        return helper.toString();
    }
}
