package app.remote.model;

import com.google.android.gms.internal.mlkit_common.p0_2;
import com.google.android.gms.internal.mlkit_common.q0_2;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.model.BaseModel;

import java.util.EnumMap;
import java.util.Map;

import client.internal.r_2;

/**
 * Base class for remote models.
 */
public abstract class RemoteModel {
    /**
     * Both maps are keyed by BaseModel constants, and an EnumMap throws on a null key.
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
        return r_2.b(modelName, other.modelName) && r_2.b(baseModel, other.baseModel) && r_2.b(modelType, other.modelType);
    }

    /**
     * Hashes the same three fields that equals compares; keep them in step so equal models get
     * equal hash codes.
     */
    @Override
    public int hashCode() {
        return r_2.c(modelName, baseModel, modelType);
    }

    @Override
    public String toString() {
        p0_2 helper = q0_2.a("RemoteModel");
        helper.a("modelName", modelName);
        helper.a("baseModel", baseModel);
        helper.a("modelType", modelType);
        return helper.toString();
    }
}
