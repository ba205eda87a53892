/*
 * Abstract base for remote models whose identity is the triple of model name, base model and model
 * type. Equality, hashing and the printed form all use those three fields, each compared
 * null-safely.
 */
package app.remote.model;

import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.model.BaseModel;

import java.util.EnumMap;
import java.util.Map;

import com.google.android.gms.common.internal.Objects;

/**
 * Base class for remote models.
 */
public abstract class RemoteModel {
    /**
     * Both maps are static and keyed by the BaseModel enum, so every subclass and instance shares
     * them.
     */
    private static final Map localModels = new EnumMap<>(BaseModel.class);

    public static final Map downloadedModels = new EnumMap<>(BaseModel.class);
    private BaseModel baseModel;
    private ModelType modelType;
    private String modelName;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof RemoteModel)) return false;
        RemoteModel other = (RemoteModel) obj;
        // Only instanceof RemoteModel is checked, so instances of different subclasses with equal
        // fields compare equal.
        return Objects.equal(modelName, other.modelName) && Objects.equal(baseModel, other.baseModel) && Objects.equal(modelType, other.modelType);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(modelName, baseModel, modelType);
    }

    @Override
    public String toString() {
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("modelName", modelName);
        helper.add("baseModel", baseModel);
        helper.add("modelType", modelType);
        return helper.toString();
    }
}
