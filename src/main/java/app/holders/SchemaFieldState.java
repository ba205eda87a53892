/*
 * Holds display state for one schema property. Required, uuid and property come from the
 * constructor and have no setters, while label, hint and visible start as null, null and false and
 * are set through setters.
 */
package app.holders;

import com.callevik.android.models.ModelSchemaProperty;

import java.util.UUID;

public class SchemaFieldState {

    /**
     * Label and hint stay null until set, so getLabel and getHint can return null.
     */
    String label;
    String hint;
    boolean visible;

    UUID uuid;

    boolean required;

    ModelSchemaProperty property;

    public SchemaFieldState(boolean required, UUID uuid, ModelSchemaProperty property) {
        this.uuid = uuid;
        this.required = required;
        this.property = property;
    }

    public String getLabel() {
        return label;
    }

    public UUID getUuid() {
        return uuid;
    }

    public ModelSchemaProperty getProperty() {
        return property;
    }

    public String getHint() {
        return hint;
    }

    public boolean getRequired() {
        return required;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
