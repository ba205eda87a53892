/*
 * Attaches a position to a schema property, with an optional map of extras. The position is an
 * Integer and may be null.
 */
package app.holders;

import com.callevik.android.models.ModelSchemaProperty;

import java.util.HashMap;

public class SchemaValue {

    ModelSchemaProperty property;

    Integer position;

    HashMap<String, Object> extras;

    public SchemaValue(ModelSchemaProperty property, Integer position) {
        this.property = property;
        this.position = position;
    }

    /**
     * Null when the two-argument constructor was used; the three-argument one stores the given map
     * without copying it.
     */
    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public Integer getPosition() {
        return position;
    }

    public ModelSchemaProperty getProperty() {
        return property;
    }

    public SchemaValue(ModelSchemaProperty property, Integer position, HashMap<String, Object> extras) {
        this.property = property;
        this.position = position;
        this.extras = extras;
    }
}
