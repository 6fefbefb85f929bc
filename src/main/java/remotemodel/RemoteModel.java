/*
 * Identifies a remote model by its name, base model and model type. Equality, hashing and the
 * string form all use exactly these three fields, so instances holding the same values match as
 * map keys.
 */
package remotemodel;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.model.BaseModel;

import java.util.EnumMap;
import java.util.Map;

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
        // The check is instanceof rather than a class match, so instances of different RemoteModel
        // subclasses can be equal.
        if (!(obj instanceof RemoteModel)) {
            return false;
        }

        RemoteModel other = (RemoteModel) obj;
        // Objects.equal is used for each field, so equals never calls a method on modelName,
        // baseModel or modelType directly.
        return Objects.equal(this.modelName, other.modelName)
                && Objects.equal(this.baseModel, other.baseModel)
                && Objects.equal(this.modelType, other.modelType);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, keeping hashCode consistent with it.
        return Objects.hashCode(modelName, baseModel, modelType);
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper("RemoteModel");
        helper.add("modelName", modelName);
        helper.add("baseModel", baseModel);
        helper.add("modelType", modelType);
        return helper.toString();
    }
}
